/*
 * Starts a WeChat payment. initData registers the app with the WeChat SDK and takes the pending
 * WeiXinPayParaModel from PayCreator's pay controller, and sendPayReq copies its fields into a
 * PayReq. Once the request is handed to WeChat, the activity broadcasts ACTION_PAY_ONPAY and
 * closes, so the payment outcome is not awaited here.
 */
package com.velroria.gtb.pay.ui;

import android.os.Bundle;

import com.renralia.gtb.base.LocalBroadcasts;
import com.velroria.gtb.R;
import com.velroria.gtb.model.request.pay.WeiXinPayParaModel;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.session.otherplatform.wxapi.Constants;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 *
 */
public class WXPayActivity extends GtbBaseActivity {

	private WeiXinPayParaModel paraModel;

	private IWXAPI api;

	
	@Override
	protected int provideLayoutResId() {
		return R.layout.base_activity_fragment_container;
	}

	
	@Override
	protected void initView(Bundle savedInstanceState) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		
		// The controller must hold a WeiXinPayParaModel: any other type fails the cast, and null
		// makes sendPayReq throw a NullPointerException on its first field read.
		this.paraModel = (WeiXinPayParaModel) PayCreator.getPayController().getCurrentPayParaModel();

		sendPayReq();
	}

	@Override
	protected void initListener() {

	}

	private void sendPayReq() {
		// 弹出提示
		SimpleProgressDialog.show(this, false);

		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		// A null partnerId leaves PayReq's own default in place rather than overwriting it with
		// null.
		if (paraModel.partnerId != null) {
			req.partnerId = paraModel.partnerId;
		}
		req.prepayId = paraModel.prepayId;
		req.nonceStr = paraModel.nonceStr;
		req.timeStamp = paraModel.timeStamp;
		// Fixed package value the WeChat SDK expects for app payments; it is not taken from the
		// server model.
		req.packageValue = "Sign=WXPay";
		req.sign = paraModel.sign;
		api.sendReq(req); 
		LocalBroadcasts.sendLocalBroadcast("ACTION_PAY_ONPAY");
		finish();
	}
}
