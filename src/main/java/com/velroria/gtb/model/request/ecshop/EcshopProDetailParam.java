/*
 * Item detail request whose single sku field selects the item.
 */
package com.velroria.gtb.model.request.ecshop;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取易码购商品详情
 */
public class EcshopProDetailParam extends BaseParam{
	public String sku;
}
