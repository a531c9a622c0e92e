package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 申请订单列表param
 * 
 *
 */
public class OrderInfoListParam extends BaseParam {
    /**
     * 订单状态
     */
    public Integer state;
}
