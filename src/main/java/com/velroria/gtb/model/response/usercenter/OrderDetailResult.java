/*
 * Response type carrying a single OrderDetailModel as its payload.
 */
package com.velroria.gtb.model.response.usercenter;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.order.OrderDetailModel;

public class OrderDetailResult extends BaseResult<OrderDetailModel>{
}
