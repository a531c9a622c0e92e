package com.velroria.gtb.model.entity.product;

/**
 * @Description: 首页广告
 */

public class Advertisement {

    public String adId;
    public String imgPath;
    public String adName;
    //  0：跳转链接 1：跳转小分类id 2：跳转品牌id 3：跳转商品id
    public String adType;
    public String typeId;
    public String brandId;
    public String productId;
    public String adUrl;

    /**
     * The constant order follows the adType codes 0 to 3, so ordinal() matches the code.
     * Reordering the constants breaks that match.
     */
    public enum AdType {
        Link,       // 跳转链接
        Type,       // 跳转小分类
        Brand,       // 跳转品牌
        Product,       // 跳转商品
    }
}
