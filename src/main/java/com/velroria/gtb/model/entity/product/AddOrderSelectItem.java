/*
 * Order awaiting a supplementary agreement: consignee, distance, order number, original booking
 * date and time window, creation time, house type hint, floor, and elevator and cutting flags, all
 * strings.
 */
package com.velroria.gtb.model.entity.product;

/**
 * @Description: 补充协议待确认的订单信息
 */

public class AddOrderSelectItem {

    public String userName;//    收货人姓名
    public String mobile;
    public String address;//    收货人地址
    public String distance;
    public String orderNo;//    订单号
    public String sendTime; //原预约时间
    public String originalDeliveryDate;//原预约日期
    public String originalDeliveryTimeStart;//原预约时间段开始
    public String originalDeliveryTimeEnd;//原预约时间段结束
    public String createTime;
    public String houseTypeHint;
    public String floor;
    public String isElevator;
    public String isCutting;
}
