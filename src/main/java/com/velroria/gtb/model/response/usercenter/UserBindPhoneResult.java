/*
 * Extends BaseResult as a raw type, so no payload type is fixed.
 */
package com.velroria.gtb.model.response.usercenter;

import com.renralia.gtb.api.BaseResult;

public class UserBindPhoneResult extends BaseResult {
}
