/*
 * Models a cart as summary strings and ids plus a list of type-and-brand groups, each holding its
 * CartProduct lines.
 */
package com.velroria.gtb.model.entity.cart;

import com.velroria.gtb.model.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class CartEntity extends BaseEntity {

    public String cartMoney;
    public String mobile;
    public String cartParentId;
    public String typeCount;
    public String typeId;
    public int cartId;
    public String isExistRes;
    public int first;
    public String cartTotalProductNum;
    public String merchantId;
    public Integer taxRightFlag;
    public List<CartTypeBrand> typeAndBrandList;

    /**
     * Non-static inner class, so each instance is tied to an enclosing CartEntity and needs an
     * outer instance to create.
     */
    public class CartTypeBrand {

        public String typeId;
        public String typeName;
        public String brandName;
        public String brandId;
        public String hasExpired;


        public ArrayList<CartProduct> cartDetailList;

        public boolean groupChecked;
    }

}
