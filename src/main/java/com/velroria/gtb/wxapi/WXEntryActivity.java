package com.velroria.gtb.wxapi;

import android.content.Intent;

import com.renralia.gtb.base.LocalBroadcasts;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.velroria.gtb.product.common.Constant;

/**
 * WeChat's sign-in result entry: WeChat starts this activity (by the SDK's naming rule, the app's
 * package + ".wxapi.WXEntryActivity") with the answer to the SendAuth request sent by WXAuth, and
 * an approved sign-in's code goes to LoginFragment and RegisterFragment by the
 * "ACTION_WEIXIN_LOGIN_SUCCESS" broadcast.
 */
public class WXEntryActivity extends WXBaseEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            Intent intent = new Intent(Constant.ACTION_WEIXIN_LOGIN_SUCCESS);
            intent.putExtra(Constant.TAG_WEIXIN_LOGIN_CODE, ((SendAuth.Resp) resp).code);
            LocalBroadcasts.sendLocalBroadcast(intent);
        }
        finish();
    }
}
