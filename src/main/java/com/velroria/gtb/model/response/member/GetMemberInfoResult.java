package com.velroria.gtb.model.response.member;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.member.MemberEntity;

/**
 * 获取会员信息结果
 * 
 *
 */
public class GetMemberInfoResult extends BaseResult<MemberEntity> {

}
