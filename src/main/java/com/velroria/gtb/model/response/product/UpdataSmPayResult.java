/*
 * Response type carrying a single OrderDetailModel from the order package.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.order.OrderDetailModel;

public class UpdataSmPayResult extends BaseResult<OrderDetailModel> {


}
