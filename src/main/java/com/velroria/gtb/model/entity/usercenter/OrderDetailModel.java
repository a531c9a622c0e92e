/*
 * Public fields for one order: its number, times, state, payment, delivery contact, money totals
 * and the list of products in it. Order state and pay state each appear twice, once as text and
 * once as a number. The numeric order_state and payType are boxed Integer values that can be null,
 * while pay_state is a primitive that defaults to 0.
 */
package com.velroria.gtb.model.entity.usercenter;

import java.util.List;

public class OrderDetailModel {

    public int id;

    public String orderNo;

    public String createTime;

    public String sendTime;

    public String orderState;

    public Integer order_state;

    public int pay_state;

    public String payState;

    public int shopNum;

    public String remark;

    public String address;

    public String mobile;

    public String userName;

    public String pay;

    public String payTime;

    public double orderMoney;//订单金额

    public int currency;//需返粮票

    public int bounsMoney;//订单积分

    public String freight;//配送费 零为免费；其余为付费

    public Boolean isActivityTime;//活动时间：true；非活动时间：false

    public Integer payType;

    public double reduceMoney;

    public List<OrderProDetail> shops;

    /**
     * Non-static inner class, so creating an OrderProDetail directly needs an enclosing
     * OrderDetailModel instance.
     */
    public class OrderProDetail{
        public String typeName;
        public String brandName;
        public double totalPrice;
        public String priceDes;
        public String shopName;
        public String colorName;
        public String standardName;
        public int num;
    }
}
