/*
 * Wraps a single list of ProductListDetailModel entries.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

/**
 * @Description:精选小分类的最外层类
 */

public class ProductList {

    public List<ProductListDetailModel> productList;

}
