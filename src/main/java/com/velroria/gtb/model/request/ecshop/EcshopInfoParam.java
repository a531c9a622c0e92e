package com.velroria.gtb.model.request.ecshop;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取易码购的个人信息
 */
public class EcshopInfoParam extends BaseParam {
}
