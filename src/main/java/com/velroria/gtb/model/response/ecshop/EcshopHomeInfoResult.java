package com.velroria.gtb.model.response.ecshop;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.ecshop.EcshopHomeEntity;

/**
 * 积分商城首页的信息
 * 
 *
 */
public class EcshopHomeInfoResult extends BaseResult<EcshopHomeEntity> {
}
