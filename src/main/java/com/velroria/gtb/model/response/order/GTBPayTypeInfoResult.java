package com.velroria.gtb.model.response.order;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.PayType;

import java.util.List;

/**
 * 获取订单支付方式接口信息
 * 
 *
 */
public class GTBPayTypeInfoResult extends BaseResult<List<PayType>> {
}
