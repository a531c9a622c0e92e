/*
 * Payload of XmUrlResult, holding one URL string in xm_url.
 */
package com.velroria.gtb.ximu.model.entity;

public class UrlEntity {
    public String xm_url;
}
