/*
 * Favorites request parameter extending BaseParam; KeepList carries the whole list as one JSON
 * array string of commodityId and keepFlag objects.
 */
package com.velroria.gtb.model.entity.product;

import com.renralia.gtb.api.BaseParam;

public class CollectParam extends BaseParam {
    /**
     * KeepList : [{"commodityId":"56524","keepFlag":"1"},{"commodityId":"56525","keepFlag":"1"},{"commodityId":"1576630045085","keepFlag":"1"}]
     */
    //json格式的字符串 [{}] 为集合
    public String KeepList;

}
