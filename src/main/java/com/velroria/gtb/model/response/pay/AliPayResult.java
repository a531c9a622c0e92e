package com.velroria.gtb.model.response.pay;

import com.renralia.gtb.api.BaseResult;

/**
 * 阿里支付结果
 * 
 *
 */
public class AliPayResult extends BaseResult<String> {

}
