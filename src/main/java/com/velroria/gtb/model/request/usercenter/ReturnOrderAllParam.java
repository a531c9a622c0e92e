package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 根据父订单id 查询父订单详情param
 * 
 *
 */
public class ReturnOrderAllParam extends BaseParam {
    /**
     * 父级订单号-必传
     */
    public String parentOrderNo;
}
