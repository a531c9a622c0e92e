/*
 * Response type carrying a single PayInfoEntity as its payload.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.PayInfoEntity;

public class GetPayInfoResult extends BaseResult<PayInfoEntity> {


}
