/*
 * Summary row of a past record: id, creation time and delivery address.
 */
package com.velroria.gtb.model.entity.cart;

/**
 * 历史记录实体类
 */

public class HistoryCartEntity {
    public String id;
    public String createTime;
    public String deliveryAdress;
}
