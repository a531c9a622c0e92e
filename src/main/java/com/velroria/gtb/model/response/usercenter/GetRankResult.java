/*
 * Response type carrying a single RankResultEntity as its payload.
 */
package com.velroria.gtb.model.response.usercenter;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.usercenter.RankResultEntity;

public class GetRankResult extends BaseResult<RankResultEntity> {
}
