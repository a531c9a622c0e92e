package com.velroria.gtb.model.response.cart;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.cart.CartHistoryDetailEntity;

/**
 * 历史订单详情接口返回结果
 * 
 *
 */
public class CartHistoryDetailResult extends BaseResult<CartHistoryDetailEntity> {

}
