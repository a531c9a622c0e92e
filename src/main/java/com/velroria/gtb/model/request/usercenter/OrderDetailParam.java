package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 申请订单详情param
 * 
 *
 */
public class OrderDetailParam extends BaseParam {
    /**
     * 小订单号-必传
     */
    public String orderNo;
    /**
     * 父级订单号-必传
     */
    public String id;
}
