/*
 * Response type carrying one GetSmPayInfoEntity from the order entity package.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.order.GetSmPayInfoEntity;

public class GetSmPayInfoResult extends BaseResult<GetSmPayInfoEntity> {
}
