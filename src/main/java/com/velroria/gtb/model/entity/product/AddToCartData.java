/*
 * Add-to-cart parameters; quantity starts at "1", so a new instance requests one unit.
 */
package com.velroria.gtb.model.entity.product;

/**
 * @Description: 加入购物车需要的参数信息
 */

public class AddToCartData {
    public String color;
    //选中的尺码标准值
    public String standardId;
    public String productId;
    public String quantity = "1";
}
