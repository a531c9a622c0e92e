package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 更新积分param
 * 
 *
 */
public class UpdatePointParam extends BaseParam {
}
