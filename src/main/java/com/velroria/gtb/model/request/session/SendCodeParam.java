/*
 * Holds a mobile and an Integer codeType that stays null until set.
 */
package com.velroria.gtb.model.request.session;

import com.renralia.gtb.api.BaseParam;

/**
 * 发送验证码参数
 */

public class SendCodeParam extends BaseParam{
    public Integer codeType ;
    public String mobile;
}
