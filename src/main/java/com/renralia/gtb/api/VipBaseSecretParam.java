/*
 * Base request parameters plus a userSecret field marked with VipAPISecret.
 */
package com.renralia.gtb.api;

import com.renralia.gtb.base.utils.VipAPISecret;

/**
 * 基础请求参数类,有些接口需要传入USER_SECRET
 */

public class VipBaseSecretParam extends BaseParam {
    @VipAPISecret
    public String userSecret;
}
