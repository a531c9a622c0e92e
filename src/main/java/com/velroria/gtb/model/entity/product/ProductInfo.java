/*
 * Plain holder for four string values: type id, brand id, product id and fragment_flag. Each is
 * set and read through its own setter and getter, with no checks. All four start as null until
 * set.
 */
package com.velroria.gtb.model.entity.product;

public class ProductInfo {

    private String typeId;
    private String brandId;
    private String productId;
    private String fragment_flag;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setFragment_flag(String fragment_flag) {
        this.fragment_flag = fragment_flag;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getProductId() {
        return productId;
    }

    public String getFragment_flag() {
        return fragment_flag;
    }

}
