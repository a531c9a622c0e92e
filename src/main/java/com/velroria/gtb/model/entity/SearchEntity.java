package com.velroria.gtb.model.entity;

import com.velroria.gtb.model.entity.product.ShopAttribute;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果实体类(因为返回很多结果,所以需要进一步判断)
 */
public class SearchEntity implements Serializable{

    /**
     * 搜索商品的结果
     */
    public List<ShopAttribute> productList;

    /**
     * 返回分页参数
     */
    public PageEntity page;
}
