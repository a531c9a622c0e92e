package com.velroria.gtb.model.entity.ecshop;

/**
 * 地址实体类
 */

public class AddressModel {
    public String provincesName;//	省
    /**
     * Ids are Strings alongside the names; both stay null when not supplied.
     */
    public String provincesId;//	省id
    public String cityName;//	市
    public String cityId;//	市id
    public String areaId;//	区县id
    public String areaName;//	区县
    public String address;//	地址详细
    public String consignee;//	收货人名称
    public String consignee_phone;//	收货人电话
}
