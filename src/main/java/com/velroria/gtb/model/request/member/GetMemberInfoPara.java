package com.velroria.gtb.model.request.member;

import com.renralia.gtb.api.BaseParam;

/**
 * 会员信息
 */

public class GetMemberInfoPara extends BaseParam {
    //会员号
    public String cardId;

    //电话
    public String phone;

    //姓名
    public String customerName;

    //环境
    public String environmentType;
}
