/*
 * One sub-order: ids and money as strings, OrderBrandAndType groups holding SubOrderDetail lines,
 * and a Sendtime booking.
 */
package com.velroria.gtb.model.entity.order;

import com.velroria.gtb.model.entity.product.Sendtime;

import java.util.List;

/**
 * @Description: 订单中对应的每一个子订单
 */

public class SubOrder {
    public String merchantId;   //		主键
    public String orderNo;      //		子订单号
    public String orderParentNo;//		父订单号
    public String orderTotalProductNum;//		订单总产品数量
    public String orderMoney; // 订单总金额
    public String orderId;      //		父订单号
    public String orderTitle;   //		订单标题 xx。。送货地址
    public String choiceRight;  //		是否可退换货（0代表不可，1代表可以）
    public String typeId;
    /**
     * Starts as an empty string, so it is not null unless assigned null; the other String fields
     * start null.
     */
    public String sendtimeStr = "";
    public List<OrderBrandAndType> typeAndBrandList;
    public Sendtime orderSendtime;//		预约时间
}
