package com.velroria.gtb.model.response.ecshop;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.ecshop.ApplyResultInfo;

/**
 * 申请兑换
 * 
 *
 */
public class EcshopApplyResult extends BaseResult<ApplyResultInfo> {
}
