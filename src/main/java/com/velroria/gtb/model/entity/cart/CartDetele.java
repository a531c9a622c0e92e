/*
 * Holds one goods identifier, kept as a string, e.g. 111.
 */
package com.velroria.gtb.model.entity.cart;

public class CartDetele {
    /**
     * goodsId : 111
     */
    public String goodsId;
}
