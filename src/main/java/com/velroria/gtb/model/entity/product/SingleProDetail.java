/*
 * Product detail with type, brand and standard identifiers plus a list of colour variants. Each
 * GoodsColor carries its own product id, images, sale state, price strings, rebate and tax fields,
 * and cart quantity, so per-variant data lives in the list rather than on the outer object.
 */
package com.velroria.gtb.model.entity.product;

import com.velroria.gtb.model.entity.BaseEntity;

import java.util.List;

public class SingleProDetail extends BaseEntity{
	public List<GoodsColor> colorList;
	public String typeName;
	public String typeId;
	public String brandName;
	public String brandId;
	public String standardName;
	public String standardId;
	public String isExistRes;

	/**
	 * Non-static inner class, so each instance needs an enclosing SingleProDetail to be created.
	 */
	public class GoodsColor {
	public String activityIconUrl;
	public List<ProParamsModel> activityList;
	public String colorName;
	public String colorId;
	public String productId;
	public boolean changeProNum;
	public String img;
	public String bigPic;
	public String topConnerImg;
	public String isOnSale;
	public String cannotSaleDesc;
	public String price;
	public String name;
	public String shortDes;
	public String priceDes;
	public String marketPrice;
	/**
	 * A fresh variant starts at one unit, and the quantity is held as a string.
	 */
	public String quantity = "1";// 购物数量
	public boolean cartHas;
	public String marketPriceDes;
	public boolean priceFlag;

	public String hasPromotion;
	public String hasRebate;
	public String rebateDes;
	public Integer supportTax; // 0 不可开 其他值可开
	public String withTaxPriceDes; // 含税价格描述
	public Integer taxRightFlag;
	public String marketPriceKey;
	public String priceKey;
}	
}
