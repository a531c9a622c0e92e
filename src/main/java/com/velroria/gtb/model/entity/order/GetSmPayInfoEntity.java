/*
 * Groups a payable amount string, the PayType options and the PriceDetailVo price breakdown rows.
 */
package com.velroria.gtb.model.entity.order;

import com.velroria.gtb.model.entity.product.PayType;
import com.velroria.gtb.model.entity.product.PriceDetailVo;

import java.util.List;

public class GetSmPayInfoEntity {
    public String payPrice;
    public List<PayType> payTypeList;
    public List<PriceDetailVo> priceDetailList;

}
