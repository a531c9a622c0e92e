/*
 * Response type carrying a single ProDetailModel as its payload.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.ProDetailModel;

public class ProDetailResult extends BaseResult<ProDetailModel> {


}
