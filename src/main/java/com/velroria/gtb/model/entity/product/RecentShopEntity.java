/*
 * Groups CartProduct entries under one type id and name.
 */
package com.velroria.gtb.model.entity.product;

import com.velroria.gtb.model.entity.cart.CartProduct;

import java.util.List;

public class RecentShopEntity {
    public String typeId;
    public String typeName;
    public List<CartProduct> cartDetailList;
}
