/*
 * Exchange-order creation request: user, item sku and count, remark, and delivery details with
 * area id, province id, address and consignee contact.
 */
package com.velroria.gtb.model.request.ecshop;

import com.renralia.gtb.api.BaseParam;

/**
 * 创建兑换记录入参
 */
public class EcCreatApplyOrderPara extends BaseParam {
	public String userName;
	/**
	 * The requested count is sent as a string, not a number.
	 */
	public String goodsNum; 
	public String userId;
	public String remark; //备注
	public String areaId; //城市id
	public String deliveryAddress; //详细地址
	public String consignee; //收货人
	public String consigneePhone; //收货人手机号
	public String consigneeCityId; //收货人省id
    public String sku;
}
