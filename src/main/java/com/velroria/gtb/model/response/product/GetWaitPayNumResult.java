/*
 * Response type carrying a single WaitPayOrderNumEntity as its payload.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.WaitPayOrderNumEntity;

public class GetWaitPayNumResult extends BaseResult<WaitPayOrderNumEntity> {

}
