/*
 * Response type whose payload is a plain String.
 */
package com.velroria.gtb.model.response.session;

import com.renralia.gtb.api.BaseResult;

public class WXGetTokenResult extends BaseResult<String> {

}
