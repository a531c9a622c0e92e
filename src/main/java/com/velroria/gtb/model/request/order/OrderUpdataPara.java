/*
 * Holds order fields that can still change; id is an Integer and stays null until set, while
 * isCutting and isElevator read 0.
 */
package com.velroria.gtb.model.request.order;

import com.renralia.gtb.api.BaseParam;

/**
 * 订单提交后可修改的信息
 */

public class OrderUpdataPara extends BaseParam{
    //订单id
    public Integer id;
    //支付方式
    public String payType;
    //发货时间
    public String sendTime;
    //地区id
    public String areaId;
    public String rushOrders;
    //배달时间：上午，下午
    public String dayTime;
    //是否切割
    public int isCutting;
    //是否有电梯
    public int isElevator;
}
