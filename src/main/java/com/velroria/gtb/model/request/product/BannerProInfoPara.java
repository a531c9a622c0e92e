package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 *  获取banner关联的商品信息
 */

public class BannerProInfoPara extends BaseParam{
    //类型id
    public String typeId;
    //品牌id
    public String brandId;
    //店铺id
    public int shopId;
}
