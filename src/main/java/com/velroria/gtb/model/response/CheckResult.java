/*
 * Response type binding BaseResult's generic payload to one CheckEntity.
 */
package com.velroria.gtb.model.response;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.CheckEntity;

public class CheckResult extends BaseResult<CheckEntity> {

}
