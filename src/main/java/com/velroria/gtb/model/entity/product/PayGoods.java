/*
 * Wraps one goodsId string.
 */
package com.velroria.gtb.model.entity.product;

public class PayGoods {

    public String goodsId;          //商品Id

}
