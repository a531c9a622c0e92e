/*
 * Response type carrying a single UserEntity as its payload.
 */
package com.velroria.gtb.model.response.session;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.session.UserEntity;

public class UserResult extends BaseResult<UserEntity> {

}
