/*
 * Request pairing an item sku with a requested count, both as strings.
 */
package com.velroria.gtb.model.request.ecshop;

import com.renralia.gtb.api.BaseParam;

public class EcshopApplyParam extends BaseParam{
	public String sku;
	public String num;
}
