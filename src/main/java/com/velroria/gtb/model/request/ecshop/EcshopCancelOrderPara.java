/*
 * Status-change request for one order; the status code selects cancel or after-sale.
 */
package com.velroria.gtb.model.request.ecshop;

import com.renralia.gtb.api.BaseParam;

/**
 * 取消订单
 */
public class EcshopCancelOrderPara extends BaseParam{
    public String orderNum;
    public String status; //status 2:表示取消订单  4 表示申请售后
}
