package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 修改用户手机号
 * 
 *
 */
public class UserBindPhoneParam extends BaseParam {
    /**
     * 手机号
     */
    public String mobile;
    /**
     * 验证码
     */
    public String validCode;
}
