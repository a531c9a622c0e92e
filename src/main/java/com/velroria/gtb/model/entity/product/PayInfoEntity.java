/*
 * Payment summary: order time, user and card info, coin amount, pay price and type as strings, a
 * credit date, the BigDecimal amount still needed and PriceDetailVo breakdown rows.
 */
package com.velroria.gtb.model.entity.product;

import java.math.BigDecimal;
import java.util.List;

public class PayInfoEntity {
    public String orderCreateTime;
    public String userName;                 //用户名
    public String cardId;
    public String cardName;
    public String gtbCoin;                   //金葵花币
    public String payPrice;
    public String payType;
    public String payTypeName;
    public String creditAvailableDate;
    public BigDecimal orderNeedPay;
    public List<PriceDetailVo> priceDetailList;
}
