/*
 * One goods line inside a sub-order, with goods, standard, color, type and brand ids and names,
 * and both order numbers.
 */
package com.velroria.gtb.model.entity.order;

public class SubOrderDetail {

    public String id;
    /**
     * Boxed, so null when unset; unboxing a null quantity throws NullPointerException.
     */
    public Integer quantity;
    public String goodsId;
    public String goodsName;
    public String standardId;
    public String standardName;
    public String colorId;
    public String colorName;
    public String price;
    public String priceDes;
    public String total;
    public String bigPic;
    public String img;
    public String typeId;
    public String typeName;
    public String brandId;
    public String brandName;
    public String orderNo;
    public String parentOrderNo;
    public String unit;
}
