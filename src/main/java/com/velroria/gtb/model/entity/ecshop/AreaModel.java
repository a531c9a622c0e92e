/*
 * Tree node of regions: id, name, numeric level and child regions of the same type.
 */
package com.velroria.gtb.model.entity.ecshop;

import java.util.List;

/**
 * 城市地址实体类
 */

public class AreaModel {
    public static int AREA_LEVEL_PROVICE = 0;
    public static int AREA_LEVEL_CITY = 1;
    public static int AREA_LEVEL_DISTRICT = 2;
    public static int AREA_LEVEL_MUNICIPALITY = 3;

    public String areaId;//	地区id
    public String areaName;//	地区名称
    public int areaLevel;//	地区等级 0省 1市 2区

    /**
     * Recursive list of AreaModel, so a province node can nest cities and those nest districts.
     */
    public List<AreaModel> areaChild;//	第一级地区子集
}
