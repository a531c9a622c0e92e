package com.velroria.gtb.session.otherplatform.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Starts WeChat sign-in. The code WeChat answers with comes back as the "TAG_WEIXIN_LOGIN_CODE"
 * extra of the "ACTION_WEIXIN_LOGIN_SUCCESS" broadcast that LoginFragment handles, not through
 * this class.
 */
public class WXAuth {

    private static final String SCOPE = "snsapi_userinfo";
    private static final String STATE = "gtb_wx_login";

    private final IWXAPI api;

    public WXAuth(Context context) {
        api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
    }

    /**
     * Sends the sign-in request to WeChat. Returns false when WeChat is not installed or the
     * request could not be handed over.
     */
    public boolean start() {
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(Constants.APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        req.state = STATE;
        return api.sendReq(req);
    }

    public static boolean isWXAppInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, Constants.APP_ID).isWXAppInstalled();
    }
}
