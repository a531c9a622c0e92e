package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取个人信息param
 * 
 *
 */
public class UserInfoParam extends BaseParam {
}
