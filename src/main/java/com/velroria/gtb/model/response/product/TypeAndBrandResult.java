package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.ProductType;

import java.util.List;

//商品分类，品牌信息
public class TypeAndBrandResult extends BaseResult<List<ProductType>> {


}
