package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 修改头像param
 * 
 *
 */
public class UpdateImageUrlParam extends BaseParam {
    /**
     * 手机号码
     */
    public String account;
    /**
     * 小头像地址
     */
    public String imagA;
    /**
     * 高清头像地址
     */
    public String imagB;
    /**
     * 用户来源，默认为crm
     */
    public String isFrom = "crm";
}
