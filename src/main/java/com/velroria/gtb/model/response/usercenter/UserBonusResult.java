/*
 * Response type whose payload is a list of BonusModel entries.
 */
package com.velroria.gtb.model.response.usercenter;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.usercenter.BonusModel;

import java.util.List;

public class UserBonusResult extends BaseResult<List<BonusModel>> {
}
