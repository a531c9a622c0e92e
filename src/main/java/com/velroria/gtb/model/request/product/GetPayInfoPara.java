package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取支付信息，在这之前调用创建订单接口获得订单号
 */

public class GetPayInfoPara extends BaseParam{
    //订单号
    public String orderNo;
    //支付方式
    public int payType;
    //地区id
    public int areaId;
    /**
     * Kept as a string, although areaId, hasLift and floor beside it are ints that default to 0.
     */
    public String stopDistance;
    //是否有电梯
    public int hasLift;
    //楼层
    public int floor;
    //房屋类型
    public String houseTypeId;
    /**
     * payType is an int and payWay is a string, and both carry the payment-method comment.
     */
    public String deliver;
    //支付方式
    public String payWay;
    //GTB币数量
    public String gtbCoin;
    //代用券编号
    public String vouchersNo;
    //申请备货用的商户id
    public String replenishmentMerchantId;
    //申请备货用的采购单号
    public String replenishmentOrderId;
    //合并的主订单
    public String orderInfo;
    //第三方主订单号
    public String traceOrderId;
    //是否含税
    public String withTaxFlag;
    public String cartNumber;
    //购物车Id
    public String cartId;
    //是否零星
    public String sinceFlag;
}
