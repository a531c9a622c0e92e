/*
 * Single-field request whose iodId selects the order to fetch.
 */
package com.velroria.gtb.model.request.ecshop;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取积分订单详情请求参数
 */
public class EcshopOrderDetailParam extends BaseParam {
	public String iodId;
}
