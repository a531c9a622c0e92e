/*
 * Five private string fields for type, brand, product, link url and title, read and written only
 * through plain getter and setter pairs, unlike the public fields of sibling classes.
 */
package com.velroria.gtb.model.entity.product;

public class SalesInfo {
    private String typeId;
    private String brandId;
    private String productId;
    private String linkUrl;
    private String title;

    /**
     * Setters assign without checks, so null or empty values are stored as given.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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
}
