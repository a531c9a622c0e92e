/*
 * Response type whose payload is a single Integer.
 */
package com.velroria.gtb.model.response.usercenter;

import com.renralia.gtb.api.BaseResult;

public class OrderCacelResult extends BaseResult<Integer>{
}
