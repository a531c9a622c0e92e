/*
 * Holds two strings, requestMap and requestUrl, alongside whatever BaseParam contributes.
 */
package com.velroria.gtb.ximu.model.response;

import com.renralia.gtb.api.BaseParam;

/**
 * Decription:授信转发post请求参数
 */
public class CreditForwardPara extends BaseParam {

    public String requestMap;
    public String requestUrl;
}
