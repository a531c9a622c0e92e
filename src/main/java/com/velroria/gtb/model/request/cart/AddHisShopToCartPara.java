/*
 * Request that adds one goods id to the cart with a quantity and an add-or-update mode. Unlike the
 * other cart requests, it does not extend BaseParam.
 */
package com.velroria.gtb.model.request.cart;

public class AddHisShopToCartPara {
    public String quantity; // 购买数量
    public String numAddOrUp; // 1:以购买数量为加入; -1:以购买数量为更新的加入
    public String goodsId;
}
