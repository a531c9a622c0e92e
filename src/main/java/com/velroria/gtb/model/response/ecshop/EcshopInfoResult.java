package com.velroria.gtb.model.response.ecshop;

import com.renralia.gtb.api.BaseResult;

/**
 * 如果没有data 只有返回  code
 */
public class EcshopInfoResult extends BaseResult {
}
