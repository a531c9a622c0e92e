package com.velroria.gtb.model.response.BaiLing;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.BaiLing.BaiLingEntity;

/**
 * 百灵宝箱活动的结果
 * 
 *
 */
public class BaiLingResult extends BaseResult<BaiLingEntity> {

}
