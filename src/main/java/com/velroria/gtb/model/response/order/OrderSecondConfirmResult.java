package com.velroria.gtb.model.response.order;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.order.OrderSecondCommitEntity;

/**
 * GTB 订单第二次确认请求接口结果
 * 
 *
 */
public class OrderSecondConfirmResult extends BaseResult<OrderSecondCommitEntity> {

}
