package com.velroria.gtb.model.request.usercenter;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取会员等级param
 * 
 *
 */
public class GetRankParam extends BaseParam {
}
