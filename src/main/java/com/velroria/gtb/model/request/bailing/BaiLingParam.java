package com.velroria.gtb.model.request.bailing;

import com.renralia.gtb.api.BaseParam;

public class BaiLingParam extends BaseParam {
	
	/**
		"amount":"",    //付款金额
		"phone":"",     //手机
		"orderId":"",   //订单编号
		"payNum":"",    //支付流水号
		"environmentType": ,  // 支付环境 1支付宝支付 2app支付宝支付 3微信支付 4app微信支付
		"gtbCoin":""   //抵扣的sd币
	**/
	
	public String amount;
	public String phone;
	public String orderId;
	public String payNum;
	/**
	 * The comment above lists environmentType unquoted, but the field is a String, so the code
	 * goes as text.
	 */
	public String environmentType;
	public String gtbCoin;
}
