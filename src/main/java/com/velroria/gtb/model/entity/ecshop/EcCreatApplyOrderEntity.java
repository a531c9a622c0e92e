package com.velroria.gtb.model.entity.ecshop;

/**
 * 创建订单完成 实体类
 */

public class EcCreatApplyOrderEntity {
    /**
     * This is the only field; it stays null when no order number is set.
     */
    public String orderNum;//订单号
}
