/*
 * Runs an Alipay payment in a transparent activity. initData takes the pending AliPayParaModel
 * from the pay controller held by PayCreator and, if one is present, startPay hands its payInfo to
 * the Alipay SDK on a worker thread. The SDK's result string is not handled here but posted to the
 * controller's mHandler with what = SDK_PAY_FLAG, so that handler must be non-null before this
 * activity opens.
 */
package com.velroria.gtb.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.velroria.gtb.R;
import com.velroria.gtb.model.request.pay.AliPayParaModel;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;

/**
 * 支付宝支付
 *
 */
public class AlipayActivity extends GtbBaseActivity {

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private AliPayParaModel paraModel;
	
	RelativeLayout  sdk_activity_fragment_container;
	@Override
	protected int provideLayoutResId() {
		return R.layout.base_activity_fragment_container;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		sdk_activity_fragment_container = (RelativeLayout)findViewById(R.id.sdk_activity_fragment_container);
		// 0x00000000 is ARGB with alpha 0, fully transparent, so the screen underneath stays
		// visible while the Alipay UI runs.
		sdk_activity_fragment_container.setBackgroundColor(0x00000000);
	}

	@Override
	protected String[] provideBroadcastActions() {
		return new String[]{
				"ACTION_PAY_SUCCESS" ,
				"ACTION_PAY_FAILD"
		};
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		this.paraModel = (AliPayParaModel) PayCreator.getPayController().getCurrentPayParaModel();
		// Without a model nothing is paid, and the activity stays open because nothing calls
		// finish.
		if (paraModel == null) {
			return;
		}
		startPay();
	}

	public void startPay() {
		// 启动支付宝支付功能
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象 ,获取当前Activity
				PayTask alipay = new PayTask(AlipayActivity.this);
				// 调用支付功能 支付接口
				String result = alipay.pay(paraModel.payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				PayCreator.getPayController().mHandler.sendMessage(msg);
			}
		};
		// 开启支付线程
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	protected void initListener() {
		
	}
}
