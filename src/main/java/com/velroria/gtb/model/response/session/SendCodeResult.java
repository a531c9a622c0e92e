/*
 * Response with a String payload plus a public String isNeedInvite field.
 */
package com.velroria.gtb.model.response.session;

import com.renralia.gtb.api.BaseResult;

/**
 * 用户请求发送验证码
 */
public class SendCodeResult extends BaseResult<String>{

    public String isNeedInvite;
}
