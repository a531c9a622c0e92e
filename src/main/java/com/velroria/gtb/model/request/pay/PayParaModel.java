/*
 * Shared base for the Alipay and WeChat pay models, which extend it with their own fields.
 */
package com.velroria.gtb.model.request.pay;

import com.renralia.gtb.api.BaseParam;

/**
 * 支付参数model
 */

public class PayParaModel extends BaseParam {

    public String id;
    //主单号
    public String order_no;
    //订单金额
    public String order_money;
    //支付方式
    public int payType;
    //支付状态
    public int pay_state;
}
