package com.velroria.gtb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.pay.common.PayConstants;
import com.velroria.gtb.session.otherplatform.wxapi.Constants;

/**
 * WeChat's pay result entry: WeChat starts this activity (by the SDK's naming rule, the app's
 * package + ".wxapi.WXPayEntryActivity") with the result of the PayReq sent by WXPayActivity or
 * TmpActivity, and PayController reports it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PayCreator.getPayController().onPaySuccess(this, PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN);
        } else {
            PayCreator.getPayController().onPayFaild(this);
        }
        finish();
    }
}
