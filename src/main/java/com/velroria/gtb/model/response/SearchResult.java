package com.velroria.gtb.model.response;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.SearchEntity;

/**
 * 获取商品搜索列表结果
 * 
 *
 */
public class SearchResult extends BaseResult<SearchEntity> {

}
