/*
 * Sends the payment-info requests for each pay method. Each method posts its GetPayInfoPara
 * through the shared RequestUtil instance and names the response class to parse into, and the
 * outcome goes to the caller's GtbAPICallBack.
 */
package com.velroria.gtb.pay.manager;

import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.api.RequestUtil;
import com.velroria.gtb.model.request.pay.GetPayInfoPara;
import com.velroria.gtb.model.response.pay.AliPayResult;
import com.velroria.gtb.model.response.pay.WeiXinPayResult;

/**
 * 各方式支付网络请求 Manager
 *
 */
public class PayManager {

	/**
	 * 获取微信支付ID信息
	 * @param para
	 * @param cb
	 */
	public void getWeiXinPayinfo(GetPayInfoPara para, GtbAPICallBack cb) {
		RequestUtil.getInstance().post("http://203.0.113.10/gtb-interface/gtbang/interface/pay/orderPayByWeixin", para, WeiXinPayResult.class, cb);
	}

	/**
	 * 获取CRM订单微信支付ID信息
	 * @param para
	 * @param cb
	 */
	public void getWeiXinPayinfoFromCRM(GetPayInfoPara para, GtbAPICallBack cb) {
		RequestUtil.getInstance().post("http://203.0.113.10/gtb-interface/gtbang/interface/pay/orderPayByWeixinForCRM", para, WeiXinPayResult.class, cb);
	}

    /**
     * 请求百灵网络
     * @param para
     * @param cb
     */
    public void payBaiLing(GetPayInfoPara para, GtbAPICallBack cb){
        // Posts to the same endpoint and parses into the same WeiXinPayResult type as
        // getWeiXinPayinfoFromCRM, so the two calls send and parse alike.
        RequestUtil.getInstance().post("http://203.0.113.10/gtb-interface/gtbang/interface/pay/orderPayByWeixinForCRM", para, WeiXinPayResult.class, cb);

    }
	
	/**
	 * 获取支付宝支付信息
	 * @param para
	 * @param cb
	 */
	public void getAliPayinfo(GetPayInfoPara para, GtbAPICallBack cb) {
		// The only request here parsed as AliPayResult; the other three expect WeiXinPayResult.
		RequestUtil.getInstance().post("http://203.0.113.10/gtb-interface/gtbang/interface/pay/orderPayByAli", para, AliPayResult.class, cb);
	}
}
