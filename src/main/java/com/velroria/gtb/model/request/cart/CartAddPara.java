/*
 * Add-to-cart request that carries goods as a JSON array string, or the older product-detail JSON.
 */
package com.velroria.gtb.model.request.cart;

import com.renralia.gtb.api.BaseParam;

public class CartAddPara extends BaseParam {
	public String goodsList;// [{quantity:数量,goodsId:商品ID},{}]
	public String productDetailList;// 旧版加购：ProductDetail 列表的 JSON
}
