/*
 * Response type whose payload is a list of ShopAttribute entries.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.ShopAttribute;

import java.util.List;

public class BannerProInfoResult extends BaseResult<List<ShopAttribute>> {

}
