/*
 * Groups SubCartDetail cart lines under one type and brand, mirroring OrderBrandAndType.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

public class CartBrandAndType {

    public String typeId;
    public String typeName;
    public String brandId;
    public String brandName;
    public List<SubCartDetail> cartDetailList;
}
