package com.velroria.gtb.model.entity.ecshop;

/**
 * 兑换记录实体类(订单数据实体类)
 */
public class ExchangeRecordEntity {
    public String orderNum; //	订单号
    /**
     * goods may be null; check it before reading its fields.
     */
    public EcshopProInfo goods; //	产品信息
    public String totalPrice; //	产品总价
    public String time; //	兑换时间
}
