/*
 * A count of orders awaiting payment and a service-time string.
 */
package com.velroria.gtb.model.entity.product;

public class WaitPayOrderNumEntity {

	public int orderNum;
	public String serviceTime;
}
