/*
 * Response type whose payload is a list of Area entries.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.Area;

import java.util.List;

public class GetAreaInfoResult extends BaseResult<List<Area>> {

}
