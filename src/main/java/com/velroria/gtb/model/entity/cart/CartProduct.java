/*
 * One cart line item: goods identity, chosen colour and standard, quantity, string prices with and
 * without tax, display labels and images, plus UI flags.
 */
package com.velroria.gtb.model.entity.cart;

import com.velroria.gtb.model.entity.BaseEntity;
import com.velroria.gtb.model.entity.product.ProParamsModel;

import java.util.List;

public class CartProduct extends BaseEntity {
    public String bigPic;//商品大图
    public String unit;//单位
    public List<ProParamsModel> activityList;//右下角
    public String activityIconUrl;

    public String goodsId;
    public String goodsName;

    public int quantity;
    /**
     * Prices and totals are strings, so they must be parsed before any arithmetic.
     */
    public String price;
    public String typeId;
    public String brandId;
    public String typeName;
    public String cartId;
    public String colorId;//辅助选择颜色的ID
    public String colorName;//辅助选择颜色的名字
    public String standardId;
    public String standardName;
    public String shortDes;
    public String brandName;
    public String isOnSale;
    public String shopId;

    public String cartParentId;//购物车订单编号

    public String withTaxTotal;//所有的含税合计

    public String total;//不含税的合计价格

    public String withTaxPriceDes;//优惠标签（含税）

    /**
     * 含税单价
     */
    public String withTaxPriceSale;

    /**
     * 描述标签显示的文本
     */
    public String priceDes;//判断显示什么字符


    /**
     * 不含税单价
     */
    public String priceKey;//判断显示什么字符

    /**
     * 失效
     */
    public String expiryDesc;//判断显示什么字符

    /**
     * 图片
     */
    public String img;


    /**
     * 角标图片
     */
    public String topConnerImg;

    /**
     * 是否支持含税
     */
    public Integer supportTax;

    public boolean viewFlag;//点击购物车是否可见
    /**
     * Starts false, so every item is unchecked until something sets it.
     */
    public boolean childChecked = false;
    public boolean isEditDel = false;
    public boolean discrictFlag = false;

    /**
     * The only setter; other fields are assigned directly since all are public. The value is
     * stored as given with no range check, so zero or negative quantities pass through.
     */
    public void setQuantity(int value) {
        this.quantity = value;
    }
}
