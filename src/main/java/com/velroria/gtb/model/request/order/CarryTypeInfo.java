/*
 * Carries one merchant's carry choice. It has setters but no getters, so values are only set here
 * and leave inside the JSON list.
 */
package com.velroria.gtb.model.request.order;

/**
 * 每个商户的搬楼选择，以 JSON 列表放在 OrderAddPara.banlouFlag 中。
 */
public class CarryTypeInfo {
    //商户id
    private String merchantId;
    //是否搬楼 "1"/"0"
    private String carryType;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setCarryType(String carryType) {
        this.carryType = carryType;
    }
}
