/*
 * One goods line in a sub-cart. Ids and names cover brand, colour and standard; quantity is an int
 * while price and total are strings; cartId and cartParentId link the line to its cart.
 */
package com.velroria.gtb.model.entity.product;

public class SubCartDetail {
	public String bigPic;
	public String brandId;
	public String brandName;
	public String colorId;
	public String colorName;
	public String standardId;
	public String standardName;
	public String goodsId;
	public String goodsName;
	public int quantity;
	public String price;
	public String img;
	public String unit;
	public String total;
	public String cartId;
	public String priceDes;

	public String typeId;
	public String typeName;
	public String cartParentId;

}
