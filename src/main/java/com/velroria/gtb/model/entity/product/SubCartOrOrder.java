/*
 * Money total, product count, merchant, type id and brand and type groups for a cart or an order.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

public class SubCartOrOrder {

	public String money;
	public List<CartBrandAndType> typeAndBrandList;
	public String merchantId;
	public String totalProductNum;
	public String typeId;
}
