/*
 * Response type whose payload is a list of RecentShopEntity entries.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.RecentShopEntity;

import java.util.List;

public class RecentShopResult extends BaseResult<List<RecentShopEntity>> {

}
