package com.velroria.gtb.model.entity.ecshop;

/**
 * 订单实体列表
 */

public class ExchangeOrderEntity {
    public String totalPrice; //	产品总价
    public String goodsNum; //	数量
    public String price; //	单价
    public String orderNum; //	订单号
    public String iodId; //	订单id
    public String time;//创建时间
    /**
     * Status codes are Strings; compare with equals, for example against "501" for pending review.
     */
    public String status; //	状态(订单状态)(10待支付，20待发货，30待收货，40已完成，0取消，501待审核，502审核未通过，503已通过审核)
    public String cancelReason; //	取消原因
    public String payStatus; //	是否付款 0为未付款
    public String thumbnail; //	缩略图
    public String goodsName; //产品名称

}
