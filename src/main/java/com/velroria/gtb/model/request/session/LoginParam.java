package com.velroria.gtb.model.request.session;

import com.renralia.gtb.api.BaseParam;

/**
 * 로그인接口
 */

public class LoginParam extends BaseParam{

    /**
     * Every field starts as an empty string rather than null.
     */
    public String mobile=""; //手机的号码
    public String validCode=""; //验证码
    public String password=""; //密码
    public String inviteCode=""; //用户邀请码
    public String uniqueId=""; //唯一id
    public String intranetIP=""; //手机的IP地址
}
