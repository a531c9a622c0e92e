/*
 * Holds order identifiers and a payment state; state is a String here, not a number.
 */
package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 更新SM支付
 */

public class UpdateSmPayPara extends BaseParam{
    //订单id
    public String orderId;
    public String parentOrderNo;
    //주문号
    public String orderNo;
    //支付状态
    public String state;
}
