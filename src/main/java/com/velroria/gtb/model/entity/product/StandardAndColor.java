/*
 * Name and id pair for one product parameter option.
 */
package com.velroria.gtb.model.entity.product;

public class StandardAndColor {

	public String paramName;
	public String paramsId;
}
