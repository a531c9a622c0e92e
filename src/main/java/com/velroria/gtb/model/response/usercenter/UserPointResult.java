/*
 * Response type carrying a single UserPointModel as its payload.
 */
package com.velroria.gtb.model.response.usercenter;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.usercenter.UserPointModel;

public class UserPointResult extends BaseResult<UserPointModel> {
}
