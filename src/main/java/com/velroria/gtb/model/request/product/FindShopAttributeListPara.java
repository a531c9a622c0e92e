package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 查询品牌额外属性
 */

public class FindShopAttributeListPara extends BaseParam{
    //상품一级分类
    public String typeId;
    //상품二级分类
    public String brandId;
    //店铺Id
    public String shopId;
}
