package com.velroria.gtb.model.response.cart;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.cart.HistoryCartEntity;

import java.util.List;

/**
 * 历史订单接口返回结果
 * 
 *
 */
public class HistoryCartResult extends BaseResult<List<HistoryCartEntity>> {

}
