package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 取消订单param
 * 
 *
 */
public class OrderCancelParam extends BaseParam {
    /**
     * 父级订单号-必传
     */
    public String orderId;
}
