package com.velroria.gtb.model.request.cart;

import com.renralia.gtb.api.BaseParam;

public class CartAddPara extends BaseParam {
	/**
	 * goodsList holds the whole list as one string in the shape shown, not as a List.
	 */
	public String goodsList;// [{quantity:数量,goodsId:商品ID},{}]
}
