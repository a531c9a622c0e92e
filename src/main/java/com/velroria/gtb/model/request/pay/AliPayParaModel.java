package com.velroria.gtb.model.request.pay;

/**
 * 支付宝支付参数
 */

public class AliPayParaModel extends PayParaModel {

    //支付信息
    public String payInfo;
}
