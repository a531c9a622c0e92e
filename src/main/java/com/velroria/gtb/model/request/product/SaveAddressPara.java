/*
 * Holds a consignee address to save, both whole as consigneeAddress and addressDetail and split
 * into province, city, area, address and subAddress. Every field is a String with no default, so
 * any unset field is null.
 */
package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 保存收货人地址信息
 */

public class SaveAddressPara extends BaseParam {
    public String type;
    public String takeId;
    //收货人전화번호
    public String consigneeMobile;
    //수취인이름
    public String consigneeContact;
    //地区id
    public String areaId;
    //详细地址
    public String addressDetail;
    //地址
    public String consigneeAddress;
    public String areaName;
    public String province;
    public String city;
    public String area;
    public String address;
    public String subAddress;
}
