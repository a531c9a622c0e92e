/*
 * Paged item list request. pageNo is a nullable Integer, unlike the string category and keyword
 * filters.
 */
package com.velroria.gtb.model.request.ecshop;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取易码购商品列表
 */
public class EcshopParam extends BaseParam {
	public String type; //易码购分类ID
	public String name; //搜索关键字
	public Integer pageNo; //当前页码
}
