package com.velroria.gtb.model.entity.ecshop;

import java.math.BigDecimal;

/**
 * 订单详情实体类
 */

public class EcshopOrderDetailInfo {
    public String thumbnail; //	缩略图
    /**
     * needPayMoney is BigDecimal while price is a String; convert before combining them.
     */
    public BigDecimal needPayMoney;//	需要支付的金额 00.00
    public String goodsNum; //	数量
    public String price; //	单价 $275
    public String goodsName; //	订单商品名称
    public String cancelReason;//	取消原因	是
    public String confirmTime;//	确认时间
    public String deliveryTime;//	发货时间
    public String deliveryAddress; //	配送地址
    public String consignee; //	收货人
    public String consigneePhone; //	收货人电话
    public String express; //	运输商	是
    public String expressNum; //	货运单号	是
    public String orderNum; //	订单号
    public String iodId; //	对应积分商城订单id
    /**
     * status is a String, so compare it by text, e.g. "10".equals(status), not with ==.
     */
    public String status; //	状态(0取消 10待支付，20待发货，30待收货，40已完成，501待审核，502审核未通过(去申请)，503已通过审核)
    public String payStatus; //	未使用	是
    public String remark; //	备注
    public String time;
}
