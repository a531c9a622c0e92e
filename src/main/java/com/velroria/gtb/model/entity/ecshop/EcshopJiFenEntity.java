/*
 * Holds one long, the user's available points, defaulting to zero.
 */
package com.velroria.gtb.model.entity.ecshop;

/**
 * 用户积分实体类
 */

public class EcshopJiFenEntity {
    public long userAvailableIntegral;//	用户可用积分
}
