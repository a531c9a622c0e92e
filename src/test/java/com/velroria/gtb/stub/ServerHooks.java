package com.velroria.gtb.stub;

/** Lets the app's tests reach the stand-in server's package-private hooks. */
public final class ServerHooks {

    private ServerHooks() {
    }

    /** From now on the version check announces this version and update flag. */
    public static void announceVersion(StubServer server, int version, int update) {
        CommonApi.announce(server, version, update);
    }
}
