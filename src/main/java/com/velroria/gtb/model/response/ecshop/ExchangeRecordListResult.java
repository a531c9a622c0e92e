package com.velroria.gtb.model.response.ecshop;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.ecshop.ExchangeRecordEntity;

import java.util.List;

/**
 * 获取积分兑换记录结果
 * 
 *
 */
public class ExchangeRecordListResult extends BaseResult<List<ExchangeRecordEntity>> {
}
