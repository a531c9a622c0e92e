package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 *  获取订单数量
 */

public class GetOrderNumPara extends BaseParam {
    //订单状态
    public Integer state;
}
