/*
 * Public mutable fields for one product's identity, type, brand, spec, colour, prices, images and
 * cart state, with quantity kept as text.
 */
package com.velroria.gtb.model.entity.product;

import com.velroria.gtb.model.entity.BaseEntity;

/***
 * 商品属性你详情的实体
 ***/
public class ProductDetail extends BaseEntity {
    public String productId;
    public String typeId;
    public String brandId;
    public String standardId;
    public String standardName;
    public String name;
    public String priceDes; //原价
    public String price;    //现价
    public String typeName;
    public String brandName;
    public String colorId;
    public String color;
    public String img;
    public String bigPic;
    public boolean changeProNum;    //是否改变了商品数量
    public boolean cartHas;//购物车当中是否有该商品
    public String cartSDId;//购物车当中该商品对应的id
    /**
     * Quantity is stored as a String and starts at "1", so a new instance already counts one unit.
     */
    public String quantity="1";
    /***购物车数量是否更新中**/
    public boolean isCartUpdata;
    /***减免现金**/
    public String reduceHint;
}
