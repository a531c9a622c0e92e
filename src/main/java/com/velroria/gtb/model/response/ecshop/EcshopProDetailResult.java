package com.velroria.gtb.model.response.ecshop;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.ecshop.EcshopProInfo;

/**
 * 积分商城商品详情
 * 
 *
 */
public class EcshopProDetailResult extends BaseResult<EcshopProInfo> {
}
