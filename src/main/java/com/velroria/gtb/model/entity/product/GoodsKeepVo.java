/*
 * Groups ShopAttribute entries under one product type id and name.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

public class GoodsKeepVo {

    public String typeId;
    public String typeName;
    public List<ShopAttribute> shop;
}
