package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取优惠券
 */

public class CouponListPara extends BaseParam{

    //代金券类型
    public String getVouchersType;
}
