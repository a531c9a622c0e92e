/*
 * Response type whose payload is a list of ShopAttribute, like BannerProInfoResult.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.ShopAttribute;

import java.util.List;

public class FindShopAttributeResult extends BaseResult<List<ShopAttribute>> {
}
