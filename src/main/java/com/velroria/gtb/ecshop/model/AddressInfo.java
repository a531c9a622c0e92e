/*
 * One node of an area tree, pointing to its parent by id and name and holding its child nodes.
 */
package com.velroria.gtb.ecshop.model;

import java.util.List;

public class AddressInfo {
    public String areaId;
    public String areaName;
    public String parentAreaId;
    public String parentAreaName;
    public List<AddressInfo> children;
}
