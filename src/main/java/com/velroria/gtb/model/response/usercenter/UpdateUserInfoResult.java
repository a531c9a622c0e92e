/*
 * Response type carrying a single UserInfoModel, same payload as GetUserInfoResult.
 */
package com.velroria.gtb.model.response.usercenter;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.usercenter.UserInfoModel;

public class UpdateUserInfoResult extends BaseResult<UserInfoModel> {
}
