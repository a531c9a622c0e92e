/*
 * Response type carrying a single ConsigneeInfo, unlike the list-based address result.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.ConsigneeInfo;

public class SaveAddressResult extends BaseResult<ConsigneeInfo> {

}
