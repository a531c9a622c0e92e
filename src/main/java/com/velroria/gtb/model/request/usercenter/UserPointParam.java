package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 积分param
 * 
 *
 */
public class UserPointParam extends BaseParam {
}
