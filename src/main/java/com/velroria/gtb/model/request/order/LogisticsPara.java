package com.velroria.gtb.model.request.order;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取物流信息
 */
public class LogisticsPara extends BaseParam{

    //订单编号
    public String order_no;
}
