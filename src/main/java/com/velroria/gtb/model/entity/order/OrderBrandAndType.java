/*
 * Groups SubOrderDetail lines under one type id and name and one brand id and name.
 */
package com.velroria.gtb.model.entity.order;

import java.util.List;

public class OrderBrandAndType {

    public String typeId;
    public String typeName;
    public String brandId;
    public String brandName;
    public List<SubOrderDetail> orderDetailRes;
}
