/*
 * A product type with level and parent id, holding ProductBrand entries that each hold
 * ProductListDetailModel products, giving a type to brand to product tree.
 */
package com.velroria.gtb.model.entity.product;

import java.util.List;

public class ProductType {

    /**
     * typeId : 1
     * typeName : 衣服
     * typeLevel : 1
     * parentId : 0
     * imgPath :
     * brand : [{"brandId":"1","brandName":"唯品会","detail":[{"productId":"1","productName":"","imgUrl":"","typeId":"1","brandId":"1"},{"productId":"2","productName":"","imgUrl":"","typeId":"1","brandId":"1"}]},{"brandId":"2","brandName":"优衣库","detail":[]}]
     */
    public String typeId;
    public String typeName;
    public String typeLevel;
    public String parentId;
    public String imgPath;
    public List<ProductBrand> brand;
}
