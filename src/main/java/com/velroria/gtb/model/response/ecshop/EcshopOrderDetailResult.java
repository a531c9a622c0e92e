package com.velroria.gtb.model.response.ecshop;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.ecshop.EcshopOrderDetailInfo;

/**
 * 获取积分商城订单的详情信息
 * 
 *
 */
public class EcshopOrderDetailResult extends BaseResult<EcshopOrderDetailInfo> {
}
