package com.velroria.gtb.model.entity.cart;

/**
 * 加购物车实体类
 */

public class AddToCartEntity {
    /**
     * 购物车总价
     */
    public String cartTotalPrice;

    /**
     * 总价
     */
    public String totalPrice;

    /**
     * 父购物车ID
     */
    public String cartSDId;

    /**
     * 总购物车商品数量
     */
    public int cartTotalNum;
}
