package com.velroria.gtb.stub;

/** Lets the app's tests reach the stand-in server's package-private hooks. */
public final class ServerHooks {

    private ServerHooks() {
    }

    /** From now on the version check announces this version and update flag. */
    public static void announceVersion(StubServer server, int version, int update) {
        CommonApi.announce(server, version, update);
    }

    /** The back office puts the catalogue's goods on sale or takes them off sale. */
    public static void setOnSale(StubServer server, String goodsId, boolean onSale) {
        synchronized (server.store()) {
            server.catalog().goods(goodsId).isOnSale = onSale ? CatalogApi.ON_SALE : CatalogApi.OFF_SALE;
        }
    }

    /** The goods in the user's current cart: goodsId -> quantity. */
    public static java.util.Map<String, Integer> cart(StubServer server, String mobile) {
        synchronized (server.store()) {
            return new java.util.LinkedHashMap<>(server.store().user(mobile).cart);
        }
    }

    /** The Alipay service reports the order's Alipay payment done; false if none was handed out. */
    public static boolean alipayPaid(StubServer server, String orderNo) {
        synchronized (server.store()) {
            return server.pay().paidByProvider(orderNo);
        }
    }

    /** The WeChat service reports the order's (or CRM order's) WeChat payment done; false if none was handed out. */
    public static boolean weChatPaid(StubServer server, String orderNo) {
        return alipayPaid(server, orderNo);
    }

    /** The pay type of the payment handed out for the order and not yet paid, null if none. */
    public static Integer handedOut(StubServer server, String orderNo) {
        synchronized (server.store()) {
            return server.pay().handedOut(orderNo);
        }
    }

    /** The pay type the order was paid by, null while unpaid. */
    public static Integer paidBy(StubServer server, String orderNo) {
        synchronized (server.store()) {
            return server.orders().order(orderNo).paidBy;
        }
    }

    /** The member's wallet balance. */
    public static String wallet(StubServer server, String mobile) {
        synchronized (server.store()) {
            return server.members().memberOf(server.store().user(mobile)).wallet;
        }
    }

    /** The back office sets the member's wallet balance. */
    public static void setWallet(StubServer server, String mobile, String wallet) {
        synchronized (server.store()) {
            server.members().memberOf(server.store().user(mobile)).wallet = wallet;
        }
    }

    /** The paths of the files the file server's upload has kept. */
    public static java.util.Set<String> uploadedPaths(StubServer server) {
        synchronized (server.store()) {
            return server.members().uploadedPaths();
        }
    }
}
