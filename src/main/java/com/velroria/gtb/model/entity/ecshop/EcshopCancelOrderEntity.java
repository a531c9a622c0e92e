/*
 * Holds a single order number string for an order cancellation.
 */
package com.velroria.gtb.model.entity.ecshop;

/**
 * 取消订单数据实体类
 */

public class EcshopCancelOrderEntity {
    public String orderNum;//订单号
}
