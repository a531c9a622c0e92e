/*
 * Holds version-check fields; device, channel and esNo start filled, while version starts null.
 */
package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 检查版本更新
 */

public class GetCheckVersionPara extends BaseParam{
    public String device = "android";
    public String channel = "qz";
    public String version;
    public String esNo = "2";
}
