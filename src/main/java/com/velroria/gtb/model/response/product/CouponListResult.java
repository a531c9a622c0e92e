/*
 * Response type whose payload is a list of CouponModel entries.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.CouponModel;

import java.util.List;

public class CouponListResult extends BaseResult<List<CouponModel>> {

}
