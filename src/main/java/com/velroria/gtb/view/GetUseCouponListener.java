/*
 * Single-method callback with no arguments; implementers supply getUseCoupon's behaviour.
 */
package com.velroria.gtb.view;

public interface GetUseCouponListener {
	public abstract void getUseCoupon();
}
