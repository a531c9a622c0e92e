package com.velroria.gtb.model.entity.cart;

import com.velroria.gtb.model.entity.BaseEntity;

/**
 * 地址管理实体类
 */
public class AddressEntity extends BaseEntity {

}
