/*
 * Holds WeChat login fields: a code plus the mobile, validCode, uniqueId, intranetIP and
 * inviteCode found in LoginParam, but without its empty-string defaults, so unset fields are null.
 */
package com.velroria.gtb.model.request.session;

import com.renralia.gtb.api.BaseParam;

/**
 * 微信登陆model
 */

public class WXLoginParam extends BaseParam {

    //微信授权code
    public String code;
    //电话号码
    public String mobile;
    //验证码
    public String validCode;
    //唯一id
    public String uniqueId;
    //局域网IP
    public String intranetIP;

    public String inviteCode;
}
