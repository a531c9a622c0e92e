package com.velroria.gtb.model.entity.product;

/**
 * Every field is a String, including the ids and the reduceFreight amount. Parse them before any
 * numeric use.
 */
public class ConsigneeInfo {
    public String takeId;                      //收货人信息ID（修改或删除时需要）
    public String address;                     //省市区地址；例如：浙江,杭州,西湖区
    public String addressDetail;               //详细地址
    public String addressInfo;                 //省市区地址+详细地址；  处理后的的地址
    public String consigneeAddress;            //联系人地址（注意中英文逗号）.. 含有子地址
    public String consigneeContact;            //联系人名字
    public String consigneeMobile;             //联系人电话
    public String areaId;                      //联系人地址 Id
    public String subAddress;

    public String reduceFreight;        // 减免运费
    public String replenishmentMerchantId;//补充订单配货商
    public String replenishmentOrderId;//补充订单父订单ID
    public String replenishmentOrderNo;//补充订单父订单号
    public String replenishmentCreatedTime;// 补充订单日期
}
