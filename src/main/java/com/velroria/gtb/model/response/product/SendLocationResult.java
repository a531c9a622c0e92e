/*
 * Response type carrying a single LocationEntity as its payload.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.LocationEntity;

public class SendLocationResult extends BaseResult<LocationEntity> {

}
