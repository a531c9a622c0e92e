/*
 * Order-commit data: SubCart and SubOrder lists, the Area and PayType lists to choose from, and
 * totals, area id and flags kept as strings.
 */
package com.velroria.gtb.model.entity.order;

import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.model.entity.product.PayType;
import com.velroria.gtb.model.entity.product.SubCart;

import java.util.List;

public class OrderCommitEntity {
    public String isCutting;//同itemSecond
    public List<SubCart> subCarts;//加入购物车的数据  同定金订单提交
    /**
     * A boolean here, while isCutting beside it is a String.
     */
    public boolean isShowCutting;//同itemSecond
    public List<Area> areas;
    public List<PayType> payTypes;
    public String areaId;
    /**
     * Totals are strings, so any arithmetic needs parsing first.
     */
    public String totalPrice;
    public String totalNum;
    public String isElevator;//同定金是否有电梯
    public String isUrgent;


    public List<SubOrder> subOrders;//加入购物车的数据

    public boolean isShowFloor;//是否显示选择电梯

}
