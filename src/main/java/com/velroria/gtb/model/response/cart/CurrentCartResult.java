package com.velroria.gtb.model.response.cart;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.cart.CartEntity;

/**
 * 获取当前购物车结果
 * 
 *
 */
public class CurrentCartResult extends BaseResult<CartEntity> {

}
