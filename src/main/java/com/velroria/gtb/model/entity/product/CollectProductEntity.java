/*
 * One commodityId and keepFlag pair, matching one element of CollectParam.KeepList.
 */
package com.velroria.gtb.model.entity.product;

/**
 * @Description: 收藏一个商品时，参与的商品数据信息
 */

public class CollectProductEntity {
    public String keepFlag;
    public String commodityId;
}
