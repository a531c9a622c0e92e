package com.velroria.gtb.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.pay.common.PayConstants;

/**
 * WeChat's pay result entry: WeChat starts this activity (by the SDK's naming rule, the app's
 * package + ".wxapi.WXPayEntryActivity") with the result of the PayReq sent by WXPayActivity or
 * TmpActivity, and PayController reports it.
 */
public class WXPayEntryActivity extends WXBaseEntryActivity {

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
