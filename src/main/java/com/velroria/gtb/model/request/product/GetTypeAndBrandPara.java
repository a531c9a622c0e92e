package com.velroria.gtb.model.request.product;

import com.renralia.gtb.api.BaseParam;

/**
 * 获取二级分类和品牌信息
 */

public class GetTypeAndBrandPara extends BaseParam{
    /**
     * The only field of this request, and it stays null unless the caller sets it.
     */
    public String subTypeId;
}
