package com.velroria.gtb.ximu.model.response;

import com.renralia.gtb.api.BaseParam;

/**
 * Decription:发送手机验证码Query参数
 */
public class SendCodeCreditParam extends BaseParam{

    /**
     * 手机号
     */
    public String mobile;
}
