package com.velroria.gtb.model.response.cart;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.cart.InvoiceInfoEntity;

/**
 * 发票信息接口返回结果
 * 
 *
 */
public class InvoiceInfoResult extends BaseResult<InvoiceInfoEntity> {

}
