/*
 * One price row: des label, order id and number, BigDecimal cost, string price and Integer type.
 */
package com.velroria.gtb.model.entity.product;

import java.math.BigDecimal;

public class PriceDetailVo {

    public String des;              //描述
    public Integer orderId;
    public String orderNumber;
    public BigDecimal cost;
    public String price;
    public Integer type;
}
