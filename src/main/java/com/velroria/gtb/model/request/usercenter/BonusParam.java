package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 返利记录param
 * 
 *
 */
public class BonusParam extends BaseParam {
}
