/*
 * A url and its page title, both strings.
 */
package com.velroria.gtb.model.entity.product;

public class GtbWebViewEntity {

    public String url;
    public String urlTitle;

}
