/*
 * Cart quantity change: goods id, quantity and a direction flag.
 */
package com.velroria.gtb.model.entity.product;

public class AddCartModel {

    public String goodsId;
    public String quantity;
    // 0为增加 1为减少
    public String numAddOrUp;
}
