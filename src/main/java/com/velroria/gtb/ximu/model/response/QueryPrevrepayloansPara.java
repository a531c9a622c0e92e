/*
 * Query parameter holding only a creditCode, on top of BaseParam.
 */
package com.velroria.gtb.ximu.model.response;

import com.renralia.gtb.api.BaseParam;

public class QueryPrevrepayloansPara extends BaseParam{

    public String creditCode;
}
