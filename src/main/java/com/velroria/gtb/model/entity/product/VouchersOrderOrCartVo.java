/*
 * Voucher list with its maximum count and maximum price, both strings.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

public class VouchersOrderOrCartVo {

	public String maxNumber;
	public String maxPrice;
	public List<CouponModel> vouchersVoList;
}
