/*
 * Builds the target of a sales promotion in one shared SalesInfo. Each method fills the fields for
 * one kind of target: a web link with a title, a category, a category plus a brand, or a single
 * product. It sets every other target field to null, so only one kind of target is set at a time,
 * and it returns the same object.
 */
package com.velroria.gtb.view;

import com.velroria.gtb.model.entity.product.SalesInfo;

public class ChooseSalesType {
	private static ChooseSalesType chooseSalesType;
	/**
	 * The one SalesInfo that every method writes to and returns. A caller holding an earlier
	 * result sees it overwritten by the next call; for example, salesProduct after salesType
	 * leaves typeId null in both references.
	 */
	private SalesInfo salesInfo;

	private ChooseSalesType() {
		super();
		salesInfo=new SalesInfo();
	}

	public static ChooseSalesType getInstance() {
		if (chooseSalesType == null) {
			chooseSalesType = new ChooseSalesType();
		}
		return chooseSalesType;
	}


	/**
	 * webview
	 * @param linkUrl
	 * @param title
	 * @return
	 */
	public SalesInfo salesLink(String linkUrl , String title) {
		salesInfo.setLinkUrl(linkUrl);
		salesInfo.setTitle(title);
		salesInfo.setTypeId(null);
		salesInfo.setBrandId(null);
		salesInfo.setProductId(null);
		return salesInfo;
	}

	/**
	 * 促销分类
	 * @param typeId
	 * @return
	 */
	public SalesInfo salesType(String typeId) {
		salesInfo.setTypeId(typeId);
		salesInfo.setLinkUrl(null);
		salesInfo.setTitle(null);
		salesInfo.setBrandId(null);
		salesInfo.setProductId(null);
		return salesInfo;
	}
	
	/**
	 * 促销分类的品牌
	 * @param typeId
	 * @param brandId
	 * @return
	 */
	public SalesInfo salesTypeAndBrand(String typeId,String brandId){
		salesInfo.setTypeId(typeId);
		salesInfo.setLinkUrl(null);
		salesInfo.setTitle(null);
		salesInfo.setBrandId(brandId);
		salesInfo.setProductId(null);
		return salesInfo;
	}
	
	/**
	 * 具体商品
	 * @param productId
	 * @return
	 */
	public SalesInfo salesProduct(String productId) {
		salesInfo.setTypeId(null);
		salesInfo.setLinkUrl(null);
		salesInfo.setTitle(null);
		salesInfo.setBrandId(null);
		salesInfo.setProductId(productId);
		return salesInfo;
	}

}
