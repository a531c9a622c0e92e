package com.velroria.gtb.model.entity.ecshop;

import java.math.BigDecimal;

/**
 * 商品信息实体类
 */

public class EcshopProInfo {
    public Integer stock;//	产品库存
    public BigDecimal price_market;
    public String name; //	产品名称
    /**
     * price is a long, unlike the BigDecimal price_market and priceMoney; convert before comparing
     * them.
     */
    public long price; //	产品价格 $100
    public String thumbnail; //	缩略图
    public String bigThumbnail; //	首页及详情页大图片
    public BigDecimal priceMoney;
    public Integer salesNum; //	销售数量
    public Integer virtualNum;//虚假销量
    public String sku; //	产品标识码
}
