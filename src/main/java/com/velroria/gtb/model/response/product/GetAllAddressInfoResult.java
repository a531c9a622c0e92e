/*
 * Response type whose payload is a list of ConsigneeInfo address entries.
 */
package com.velroria.gtb.model.response.product;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.model.entity.product.ConsigneeInfo;

import java.util.List;

public class GetAllAddressInfoResult extends BaseResult<List<ConsigneeInfo>> {

}
