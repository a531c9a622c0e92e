/*
 * Request for one cart-history detail, identified by its single id field.
 */
package com.velroria.gtb.model.request.cart;

import com.renralia.gtb.api.BaseParam;

public class CartHistoryDetailPara extends BaseParam {
	/**
	 * history_shopId
	 */
	public String id;
}
