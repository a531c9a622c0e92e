/*
 * Holds a mobile number, password and validCode for password recovery, all Strings.
 */
package com.velroria.gtb.model.request.session;

import com.renralia.gtb.api.BaseParam;

/**
 * 找回密码
 */

public class FindPasswordParam extends BaseParam{

    //电话
    public String mobile;

    public String password;

    public String validCode;
}
