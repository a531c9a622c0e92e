/*
 * One sub-cart: money total, product count, brand and type groups, merchant, title and the
 * Sendtime chosen for delivery.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

public class SubCart {

	public String cartMoney;
	public String cartParentId;
	public List<CartBrandAndType> typeAndBrandList;
	public String merchantId;
	public String cartTotalProductNum;
	public String since;
	public String orderTitle;
	public String cartId;
	public Sendtime orderSendtime;
	public String typeId;
	public String banlouFlag;
	public Integer sinceFlag;
	/**
	 * Empty rather than null by default, so it can be shown before it is set.
	 */
	public String sendtimeStr = "";

	public boolean jiaji = false;// 超时送是否已经过期

	public boolean useRightFlag = false;// 权益使用权限

}
