/*
 * Cart delete request naming the sub-cart to clear, or all sub-carts, plus a JSON goods list.
 */
package com.velroria.gtb.model.request.cart;

import com.renralia.gtb.api.BaseParam;

public class CartDelPara extends BaseParam {
	public String cartParentId;// 全部删除传0,单个传具体的cartparentId
	public String goodsList;// [{quantity:数量,goodsId:商品ID},{}]
}
