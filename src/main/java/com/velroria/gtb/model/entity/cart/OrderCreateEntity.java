package com.velroria.gtb.model.entity.cart;

/**
 * 订单实体类
 */

public class OrderCreateEntity {

}
