package com.velroria.gtb.model.response.ecshop;

import com.renralia.gtb.api.BaseResult;

/**
 * 创建兑换订单结果
 * 
 *
 */
public class EcCreatApplyOrderResult extends BaseResult<String> {
}
