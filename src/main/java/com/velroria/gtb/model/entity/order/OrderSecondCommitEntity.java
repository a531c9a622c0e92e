/*
 * Second-step counterpart of OrderFirstCommitEntity: holds SubOrder groups instead of SubCart
 * rows, plus areaId, hasLift and gtbCoin.
 */
package com.velroria.gtb.model.entity.order;

import com.velroria.gtb.model.entity.product.PayType;
import com.velroria.gtb.model.entity.product.VouchersOrderOrCartVo;

import java.util.List;

/**
 * @Description: 提交订单至服务端后，返回的订单数据
 */

public class OrderSecondCommitEntity {
    public String totalNum;         // 选择的商品总数量
    public String totalPrice;       //    选择的商品总价格
    public String isCutting;
    public String isShowCutting;
    public String areaId;           //    所在省市的Id
    public List<PayType> payTypes;
    public List<SubOrder> subOrders;
    public List<HouseType> houseTypes;
    public VouchersOrderOrCartVo vouchersOrderOrCartVo;
    public String freeUrgentNum;
    /**
     * Named hasLift where sibling classes use isElevator.
     */
    public String hasLift;//是否有无电梯  0有  1无
    public String gtbCoin;
}
