package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 修改个人信息 姓名 和公司
 * 
 *
 */
public class UpdateUserInfoParam extends BaseParam {
    /**
     * 姓名
     */
    public String userName;
    /**
     * 公司
     */
    public String company;
}
