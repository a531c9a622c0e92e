/*
 * Response type whose payload is a list of AddOrderSelectItem entries.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.AddOrderSelectItem;

import java.util.List;

public class GetSelectAddOrderResult extends BaseResult<List<AddOrderSelectItem>> {
}
