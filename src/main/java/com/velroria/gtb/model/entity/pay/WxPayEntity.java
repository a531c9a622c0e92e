/*
 * Payment parameters as strings: state, nonce, signature, partner id, timestamp and prepay id.
 */
package com.velroria.gtb.model.entity.pay;

public class WxPayEntity {


    public String state;
    public String nonceStr;
    public String sign;
    public String partnerId;
    public String timeStamp;
    public String prepayId;
}
