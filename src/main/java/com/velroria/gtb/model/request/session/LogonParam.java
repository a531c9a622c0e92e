package com.velroria.gtb.model.request.session;

import com.renralia.gtb.api.BaseParam;

/**
 * 자동로그인model
 */

public class LogonParam extends BaseParam{
    //本地保存的token
    public String token;
}
