/*
 * Stand-in for the fenxing libmarsview (credit page) SDK's MarsConfig, which is not served:
 * a singleton that holds the one callback the app registers (PayController sets it before
 * opening the page). The stand-in MarsActivity reports to it when its page closes.
 */
package com.fenxing.libmarsview;

import com.fenxing.libmarsview.callback.IPayCallBack;

public final class MarsConfig {

    private static final MarsConfig INSTANCE = new MarsConfig();

    private volatile IPayCallBack callBack;

    private MarsConfig() {
    }

    public static MarsConfig getInstance() {
        return INSTANCE;
    }

    /** Replaces any earlier callback; null removes it. */
    public void setCallBack(IPayCallBack callBack) {
        this.callBack = callBack;
    }

    IPayCallBack getCallBack() {
        return callBack;
    }
}
