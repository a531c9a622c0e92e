/*
 * Reusable title and content row with optional image, link, group id and label type, plus activity
 * and service flags.
 */
package com.velroria.gtb.model.entity.product;

public class ProParamsModel {

    public String labelType;
    public String paramsTitle;
    public String paramsContent;
    public String parmsImageUrl;
    public String groupId;
    public String parmsLinkUrl;
    public boolean activityFlag;
    public boolean isSupportService;
}
