package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 删除收货人信息
 */
public class DeleteAddressPara extends BaseParam {
    //收货人id
    public String takeId;
}
