/*
 * Carries SubCart rows rather than the SubOrder groups of OrderSecondCommitEntity, plus consignee,
 * house types, voucher data and a free-urgent count.
 */
package com.velroria.gtb.model.entity.order;

import com.velroria.gtb.model.entity.product.ConsigneeInfo;
import com.velroria.gtb.model.entity.product.PayType;
import com.velroria.gtb.model.entity.product.SubCart;
import com.velroria.gtb.model.entity.product.VouchersOrderOrCartVo;

import java.util.List;

/**
 * @Description: 提交订单至服务端后，返回的订单数据
 */

public class OrderFirstCommitEntity {
    public String totalNum;
    public String totalPrice;
    public String isCutting;
    public String isElevator;
    /**
     * A String here, but a boolean in OrderCommitEntity and OrderConfirmEntity.
     */
    public String isShowCutting;
    public String cartId;
    public List<SubCart> subCarts;//定金单的数据信息
    public List<PayType> payTypes;//支付方式
    public ConsigneeInfo consigneeInfo;
    public List<HouseType> houseTypes;
    public VouchersOrderOrCartVo vouchersOrderOrCartVo;
    public String freeUrgentNum;
}
