/*
 * Stand-in for the WeChat SDK's SendAuth, which is not served: only the sign-in request and the
 * fields WXAuth sets. Nothing signs in: the stand-in IWXAPI never sends it.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
