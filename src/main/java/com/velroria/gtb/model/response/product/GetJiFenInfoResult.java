/*
 * Response type carrying a single JiFenInfoModel as its payload.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.JiFenInfoModel;

public class GetJiFenInfoResult extends BaseResult<JiFenInfoModel> {


}
