/*
 * Response type whose payload is a list of SingleProDetail entries, not one.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.SingleProDetail;

import java.util.List;

public class FindProductDetailResult extends BaseResult<List<SingleProDetail>> {

}
