/*
 * Holds the fields for creating an order as public, mutable values on a BaseParam subclass, with
 * no constructor, defaults or checks. floor, hasLift and isCutting are primitive ints, so each
 * reads 0 when never assigned and 0 cannot be told apart from unset.
 */
package com.velroria.gtb.model.request.order;

import com.renralia.gtb.api.BaseParam;

/**
 * 创建订单
 */

public class OrderAddPara extends BaseParam {
    //支付方式
    public String payType;
    //购物车id
    public String cartId;
    //GTB币
    public String gtbCoin;
    //楼层
    public int floor;
    //房屋类型
    public String houseTypeId;

    // 수취인주소
    public String consigneeAddress;
    // 수취인전화번호
    public String consigneeMobile;
    // 수취인이름
    public String consigneeContact;
    /**
     * deliver, sinceFlag, stopDistance and sumLogisticsOrder are plain Strings with no default, so
     * each is null until set.
     */
    public String deliver;
    public String sinceFlag;
    public String stopDistance;
    public String sumLogisticsOrder;
    //是否有电梯
    public int hasLift;
    //地区id
    public String areaId;
    public String takeId;//收货人信息id
    public String banlouFlag;
    //第三方主订单号
    public String traceOrderId;

    public String parentOrderNo;
    //申请备货用的采购单号
    public String replenishmentOrderId;
    //申请备货用的商户id
    public String replenishmentMerchantId;
    //备注
    public String remark;
    //代用券编号
    public String vouchersNo;
    //是否含税
    public String withTaxFlag;
    //订单id
    public String orderId;
    //是否切割
    public int isCutting;
}
