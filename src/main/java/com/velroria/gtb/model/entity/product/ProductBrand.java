/*
 * One brand with its list of ProductListDetailModel products.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

public class ProductBrand {

    public String brandId;
    public String brandName;
    public List<ProductListDetailModel> detail;
}
