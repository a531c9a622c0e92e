package com.velroria.gtb.model.request.pay;

/**
 * 微信支付参数
 */

public class WeiXinPayParaModel extends PayParaModel{

    //appid
    public String appId;
    //微信支付商户号
    public String partnerId;
    //微信返回的支付交易会话ID
    public String prepayId;
    //随机字符串
    public String nonceStr;
    //时间戳
    public String timeStamp;
    //签名
    public String sign;
}
