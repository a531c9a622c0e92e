/*
 * Holds a shopId and an isProductId, both Strings and null until set.
 */
package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 查询상품详情
 */

public class ProDetailPara extends BaseParam {
    public String shopId;
    public String isProductId;
}
