/*
 * Response type carrying a single UserInfoModel as its payload.
 */
package com.velroria.gtb.model.response.usercenter;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.usercenter.UserInfoModel;

public class GetUserInfoResult  extends BaseResult<UserInfoModel> {
}
