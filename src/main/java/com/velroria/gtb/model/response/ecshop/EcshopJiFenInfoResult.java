package com.velroria.gtb.model.response.ecshop;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.ecshop.EcshopJiFenEntity;

/**
 * 获取积分信息接口
 * 
 *
 */
public class EcshopJiFenInfoResult extends BaseResult<EcshopJiFenEntity> {
}
