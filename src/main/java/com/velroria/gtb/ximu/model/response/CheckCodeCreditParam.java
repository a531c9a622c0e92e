package com.velroria.gtb.ximu.model.response;

import com.renralia.gtb.api.BaseParam;

/**
 * Decription:校验手机验证码Query参数
 */
public class CheckCodeCreditParam extends BaseParam{

    /**
     * 手机号
     */
    public String mobile;

    /**
     * 短信验证码
     */
    public String validCode;
}
