/*
 * Holds one String state field, which is null until assigned.
 */
package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取所有地址信息
 */

public class GetAllAddressInfoPara extends BaseParam{
    public String state;
}
