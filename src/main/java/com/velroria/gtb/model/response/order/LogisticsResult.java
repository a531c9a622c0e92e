package com.velroria.gtb.model.response.order;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.order.LogisticsEntity;

/**
 * 订单详情物流结果
 * 
 *
 */
public class LogisticsResult extends BaseResult<LogisticsEntity> {

}
