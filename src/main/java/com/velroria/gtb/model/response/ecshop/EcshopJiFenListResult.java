package com.velroria.gtb.model.response.ecshop;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.ecshop.EcshopJiFenListEntity;

/**
 * 获取积分排行榜 和 积分变更记录的结果
 * 
 *
 */
public class EcshopJiFenListResult extends BaseResult<EcshopJiFenListEntity> {
}
