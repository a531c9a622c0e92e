package com.velroria.gtb.model.request.ecshop;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取积分兑换列表列表请求参数
 */
public class ExchangeRecordListParam extends BaseParam {
}
