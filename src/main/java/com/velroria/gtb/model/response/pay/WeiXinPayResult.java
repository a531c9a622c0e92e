package com.velroria.gtb.model.response.pay;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.pay.WxPayEntity;

/**
 * 微信支付结果
 * 
 *
 */
public class WeiXinPayResult extends BaseResult<WxPayEntity> {

}
