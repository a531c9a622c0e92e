package com.velroria.gtb.model.response.cart;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.cart.AddToCartEntity;

import java.util.List;

/**
 * 加入购物车结果
 * 
 *
 */
public class AddToCartResult extends BaseResult<List<AddToCartEntity>> {

}
