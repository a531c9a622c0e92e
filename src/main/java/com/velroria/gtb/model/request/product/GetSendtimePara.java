/*
 * Holds the lookup fields for a send time; all seven are Strings, including isUrgent, so any left
 * unset is null.
 */
package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取发货时间
 */

public class GetSendtimePara extends BaseParam{
    //地区id
    public String areaId;
    //是否加急
    public String isUrgent;
    //城市编码
    public String cityCode;
    public String merchantId;
    public String typeId;
    public String cartId;
    public String orderId;
}
