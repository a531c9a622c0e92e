/*
 * Response type carrying a single Sendtime as its payload.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.Sendtime;

public class GetSendtimeResult extends BaseResult<Sendtime>{
}
