package com.velroria.gtb.model.response.ecshop;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.ecshop.ExchangeOrderEntity;

import java.util.List;

/**
 * 获取兑换订单记录结果
 * 
 *
 */
public class ExchangeOrderListResult extends BaseResult<List<ExchangeOrderEntity>> {
}
