/*
 * Holds only a shopId, kept as a String and null until set.
 */
package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 查询상품详情
 */

public class GetProductDetailListPara extends BaseParam{
    public String shopId;
}
