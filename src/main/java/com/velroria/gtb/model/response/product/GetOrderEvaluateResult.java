/*
 * Response type carrying a single OrderEvaluateModel as its payload.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.OrderEvaluateModel;

public class GetOrderEvaluateResult extends BaseResult<OrderEvaluateModel> {



}
