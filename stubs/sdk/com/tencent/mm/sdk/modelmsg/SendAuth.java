/*
 * Stand-in for the WeChat SDK's SendAuth, which is not served: only the sign-in request with the
 * fields WXAuth sets, and its answer with the sign-in code WXEntryActivity reads. The stand-in
 * IWXAPI sends the request only when a test has set WeChat installed (WXAPIFactory.setTestWeChat).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
