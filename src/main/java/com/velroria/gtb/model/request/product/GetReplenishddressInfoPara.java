/*
 * Holds only a cartId String, which is null until a caller sets it.
 */
package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取补货地址信息
 */

public class GetReplenishddressInfoPara extends BaseParam{
    public String cartId;
}
