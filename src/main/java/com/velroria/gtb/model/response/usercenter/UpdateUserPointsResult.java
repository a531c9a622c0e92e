/*
 * Response type carrying a single UpdateUserPointsModel as its payload.
 */
package com.velroria.gtb.model.response.usercenter;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.usercenter.UpdateUserPointsModel;

public class UpdateUserPointsResult extends BaseResult<UpdateUserPointsModel> {
}
