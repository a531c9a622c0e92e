package com.velroria.gtb.model.response.ecshop;

import com.renralia.gtb.api.BaseResult;

/**
 * 取消订单
 * 
 *
 */
public class EcshopCancelOrderResult extends BaseResult<String> {
}
