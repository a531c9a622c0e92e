package com.velroria.gtb.model.entity.product;

import java.util.List;

public class AreaItem {
    /**
     * Level codes 0 to 3. They are not final, so they can't be used as switch case labels.
     */
    public static int AREA_LEVEL_PROVICE = 0;//省会
    public static int AREA_LEVEL_CITY = 1;//城市
    public static int AREA_LEVEL_DISTRICT = 2;//区县
    public static int AREA_LEVEL_MUNICIPALITY = 3;//市辖区


    public String areaId;
    public String areaName;
    public int areaLevel;//0现实是省级列表（如 湖南 ）1现实是市级列表    数据 2是区县级
    public String baiduAreaId;
    public String openCity;//开通状态	1开通   0未开通（baseInfo）careaLevel=3 区县信息也有是否开通城市字段

    public Integer cityId;

    public List<AreaItem> areaChild;// 首页定位中的省市的三级列表只有有二级	baseInfo	二级地区列表

}
