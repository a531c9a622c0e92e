/*
 * Single status filter sent as a string, so an empty value and the numeric codes share one type.
 */
package com.velroria.gtb.model.request.ecshop;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取积分订单列表请求参数
 */
public class ExchangeOrderListParam extends BaseParam {
	public String status;// 状态（空：全部，0:待审核，1:已拒绝, 2: 已取消，3：已执行）
}
