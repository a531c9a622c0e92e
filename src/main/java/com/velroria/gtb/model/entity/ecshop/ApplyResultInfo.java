/*
 * Bundles a delivery area, last address and goods info in one object.
 */
package com.velroria.gtb.model.entity.ecshop;

/**
 * 申请换货  配送地址，可选地点，默认地址实体类
 */

public class ApplyResultInfo {
    public EcshopArea area;//	配送地址
    public AddressModel lastAddress;//	默认地址
    public EcshopProInfo goods;
}
