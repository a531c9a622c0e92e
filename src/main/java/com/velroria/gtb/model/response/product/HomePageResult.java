/*
 * Response type carrying a single HomePageEntity as its payload.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.HomePageEntity;

public class HomePageResult extends BaseResult<HomePageEntity> {


}
