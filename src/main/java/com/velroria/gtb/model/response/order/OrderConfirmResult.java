package com.velroria.gtb.model.response.order;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.order.OrderFirstCommitEntity;

/**
 * GTB 订单首次确认请求接口结果
 * 
 *
 */
public class OrderConfirmResult extends BaseResult<OrderFirstCommitEntity> {

}
