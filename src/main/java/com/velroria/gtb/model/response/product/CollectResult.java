/*
 * Response type whose payload is a list of GoodsKeepVo entries.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.GoodsKeepVo;

import java.util.List;

public class CollectResult extends BaseResult<List<GoodsKeepVo>> {

}
