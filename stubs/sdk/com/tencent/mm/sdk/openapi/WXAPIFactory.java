/*
 * Stand-in for the WeChat SDK's WXAPIFactory, which is not served. By default WeChat is not
 * installed: the returned IWXAPI reports isWXAppInstalled() false, accepts registerApp, and sends
 * nothing (sendReq returns false). No sign-in, share or payment takes place.
 *
 * Only a test's own call (setTestWeChat) makes WeChat "installed": then a PayReq is accepted and
 * its result delivered as the SDK does, by starting the app's result entry
 * <package>.wxapi.WXPayEntryActivity, whose handleIntent hands a PayResp to the handler:
 * errCode 0 when the test set paid, -2 (user cancelled) otherwise. Nothing tells the app's server:
 * the server's own test hook stands in for that. A SendAuth.Req is approved and answered by
 * starting <package>.wxapi.WXEntryActivity, whose handleIntent hands a SendAuth.Resp (errCode 0)
 * with a new sign-in code for each request. Each setTestWeChat call stands for a new WeChat user
 * on the phone, and that user's codes are "<user>.<n>": the stand-in server reads the user from
 * the code where the real backend would ask WeChat. Other requests are still not sent.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public final class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_code";

    private static boolean installed;
    private static boolean paid;
    private static String user;
    private static int codes;

    private WXAPIFactory() {
    }

    /** For tests only: whether WeChat is installed and whether it answers a payment as paid. */
    public static void setTestWeChat(boolean weChatInstalled, boolean answerPaid) {
        installed = weChatInstalled;
        paid = answerPaid;
        user = UUID.randomUUID().toString().replace("-", "");
        codes = 0;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    private static final class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed || !(req instanceof PayReq || req instanceof SendAuth.Req)) {
                return false;
            }
            Intent result = new Intent();
            if (req instanceof SendAuth.Req) {
                result.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
                result.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                result.putExtra(EXTRA_AUTH_CODE, user + "." + (++codes));
            } else {
                result.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                result.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                result.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            }
            if (!(context instanceof Activity)) {
                result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(result);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp;
            if (intent.hasExtra(EXTRA_AUTH_CODE)) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                resp = auth;
            } else {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp = pay;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            handler.onResp(resp);
            return true;
        }
    }
}
