package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取订单详情
 */

public class GetSmPayInfoPara extends BaseParam{
    //주문号
    public String orderNo;
}
