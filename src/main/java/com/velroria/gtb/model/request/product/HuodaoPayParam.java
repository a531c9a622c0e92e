/*
 * Holds cash-on-delivery details: customer, order, times, the total in figures and in upper-case
 * form, and a signature image URL. Every field is a String, so amounts and dates are held as text.
 */
package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 货到付款model
 */

public class HuodaoPayParam extends BaseParam {

    //客户id
    public String cardId;
    //主订单号
    public String orderNo;
    //姓名
    public String userName;
    public String cardName;
    //签名时间
    public String signTime;
    public String creditAvailableDate;
    //订单创建时间
    public String orderCreateTime;
    //订单总金额
    public String orderTotalAmount;
    //订单总金额大写
    public String orderTotalAmountUpper;
    //电子签名图片url
    public String signPicUrl;
    //GTB币
    public String gtbCoin;
}
