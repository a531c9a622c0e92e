/*
 * Holds payment-info request fields; payType is a primitive int, so it reads 0 unless set.
 */
package com.velroria.gtb.model.request.pay;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取支付信息，在这之前调用创建订单接口获得订单号
 */

public class GetPayInfoPara extends BaseParam{
    public String out_trade_no;
    //支付方式
    public int payType;
    //주문号
    public String order_no;
    //GTB币
    public String gtbCoin;
}
