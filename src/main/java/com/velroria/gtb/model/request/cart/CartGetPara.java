/*
 * Cart fetch request with no fields beyond those inherited from BaseParam.
 */
package com.velroria.gtb.model.request.cart;

import com.renralia.gtb.api.BaseParam;

public class CartGetPara extends BaseParam {
}
