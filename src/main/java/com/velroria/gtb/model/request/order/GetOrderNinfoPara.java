package com.velroria.gtb.model.request.order;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取订单信息
 */
public class GetOrderNinfoPara extends BaseParam {

    //是否含税
    public String withTaxFlag;

    //订单号
    public String orderNo;

    //商品id
    public String goodsIds;

    //商品id列表
    public String goodsIdListPara;
}
