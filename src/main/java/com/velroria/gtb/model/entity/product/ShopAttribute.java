/*
 * Public-field holder for one shop entry: brand, type, images, a checked flag, activity parameters
 * and a price description.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

public class ShopAttribute {
	public String brandId;
	public String brandName;
	public String name;
	public String shopId;
	public String img;
	public String typeId;
	public String typeName;
	public String topConnerImg;
	public String bigPic;
	public boolean checked;

	// activity
	public List<ProParamsModel> activityList;
	public String priceDes;

}
