/*
 * Response type whose payload is a list of OrderDetailModel, the multi-order form.
 */
package com.velroria.gtb.model.response.usercenter;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.order.OrderDetailModel;

import java.util.List;

public class OrderListInfoResult extends BaseResult<List<OrderDetailModel>> {
}
