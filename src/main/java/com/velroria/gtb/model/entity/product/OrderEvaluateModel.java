/*
 * Order review: order number, comment text, three boxed Integer scores for product, delivery and
 * service that are null when unset, plus consignee, operator and driver details.
 */
package com.velroria.gtb.model.entity.product;

public class OrderEvaluateModel {

    public String orderNo;
    public String comment;
    public Integer productSatisfactory;
    public Integer deliverySatisfactory;
    public Integer serviceSatisfactory;
    public String consigine;//收货人
    public String consigineAddress;//联系地址
    public String consiginePhone; //联系电话
    public String operator;//操作人员
    public String driver;//送货司机
    public String driverTel;//司机电话
}
