/*
 * Product list item extending BaseEntity: ids, name, images, price, brand, type, standard and
 * color strings, plus cart-related flags.
 */
package com.velroria.gtb.model.entity.product;

import com.velroria.gtb.model.entity.BaseEntity;

public class ProductListDetailModel extends BaseEntity {
    public String productId;
    public String name;
    /**
     * Starts at "1", so an item defaults to one unit, as AddToCartData does.
     */
    public String quantity = "1";
    public String img;
    public String price;
    public String priceDes;
    public String cartSDId;     //自定义
    public String brandId;
    public String brandName;
    public String typeId;
    public String typeName;
    public boolean changeProNum;
    public boolean isCartUpdata; //是否是因为购物车的数据影响导致界面的数据需要更新
    public boolean cartHas;
    public String standardName;
    public String standardId;
    public String color;
    public String colorId; 	  // 颜色
    public String bigPic;
    public String reduceHint;


}
