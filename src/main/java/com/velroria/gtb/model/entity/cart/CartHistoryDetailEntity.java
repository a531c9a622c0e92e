/*
 * Order detail record: mostly string fields for amounts, addresses and flags, int codes for state
 * and payment, and a list of OrderGoodsVo goods lines.
 */
package com.velroria.gtb.model.entity.cart;

import com.velroria.gtb.model.entity.order.OrderDetailModel;

import java.util.List;

/**
 * 历史记录详情实体类
 */

public class CartHistoryDetailEntity {
    public String orderNo;
    public String orderState;
    public String shopNum;
    /**
     * Amounts here are strings, so arithmetic needs parsing first.
     */
    public String orderMoney;//优惠后商品金额
    public String remark;
    public String sendTime;
    public String createTime;
    public String isElevator;
    public String areaId;//配送区域
    public String address;//收货地址
    public String freeFreight;//满多少免费配送金额
    public String freight;//免费配送
    public String economizeMoney;
    public String reduceMoney;
    public String rushMoney;
    public String isCutting;//是否切割
    public String truckage;//货车运费
    public String userName;
    public String mobile;
    public String pay;//是否支付 提交订单调转支付时判断支付状态
    public String payState;//是否取消订单
    public String isUrgent;//是否加急配送

    public String id;
    public int state;
    public boolean needPayOrder;//是否待支付
    public boolean canCancelOrder;//是否取消订单

    public int payType;//支付方式
    /**
     * Three state fields exist (orderState, state, order_state) with no link between them here;
     * setting one does not update the others.
     */
    public int order_state;//订单状态, 10=待支付 ,20=待发货， 30=待收货，40=待评价，0=已取消
    public int pay_state;// 是否支付，0=未支付，1=已支付

    public boolean isActivityTime;//是否在营业时间内可以提交订单

    public List<OrderDetailModel.OrderGoodsVo> goods;
}
