/*
 * One news entry with title, type id, icon, url and id.
 */
package com.velroria.gtb.model.entity.product;

public class GtbNews {

    public String newsTitle;
    public String typeId;
    public String newsIcon;
    public String newsUrl;
    public String productId;//资讯ID
}
