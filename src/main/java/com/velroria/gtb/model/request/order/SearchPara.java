/*
 * Holds a name and a page number for listing goods.
 */
package com.velroria.gtb.model.request.order;

import com.renralia.gtb.api.BaseParam;

import java.io.Serializable;

/**
 *
 * 商品获取列表
 */
public class SearchPara extends BaseParam implements Serializable {

    public String name;

    /**
     * Paging starts at 1.
     */
    public int pageNum = 1;
}
