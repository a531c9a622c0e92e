package com.velroria.gtb.model.request.session;

import com.renralia.gtb.api.BaseParam;

/**
 *  注册model
 */

public class RegisterParam extends BaseParam{
    //用户名
    public String userName;
    //验证码
    public String verifyCode;
    //用户邀请码
    public String invitationCode;
}
