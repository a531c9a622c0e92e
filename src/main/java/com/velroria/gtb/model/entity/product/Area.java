/*
 * Area entry with province, city and district ids and names; toString joins the non-empty names
 * and detail into one comma-separated address.
 */
package com.velroria.gtb.model.entity.product;

import android.text.TextUtils;

import java.util.List;

/**
 * @Description: 所有地区列表的每个地区信息
 */
public class Area {

    public String areaId;
    public String areaName;
    public String cityId;
    public String cityName;
    public String provinceId;
    public String provinceName;
    public String baiduCityId;
    public String detail;
    /**
     * Same type as its owner, so areas can nest; toString ignores it.
     */
    public List<Area> areas;//本地自定义属性

    /**
     * Appends province, city and area name, each followed by a comma and skipped when null or
     * empty, then detail with no comma; for example province "P", empty city, area "D" and empty
     * detail give "P,D,", keeping the trailing comma, and all empty gives "".
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(provinceName)) {
            buffer.append(provinceName);
            buffer.append(",");
        }
        if (!TextUtils.isEmpty(cityName)) {
            buffer.append(cityName);
            buffer.append(",");
        }
        if (!TextUtils.isEmpty(areaName)) {
            buffer.append(areaName);
            buffer.append(",");
        }
        if (!TextUtils.isEmpty(detail)) {
            buffer.append(detail);
        }
        return buffer.toString();
    }


}
