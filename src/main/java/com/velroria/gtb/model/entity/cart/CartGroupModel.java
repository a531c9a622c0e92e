/*
 * Group header row holding ids, a display name and check state.
 */
package com.velroria.gtb.model.entity.cart;

public class CartGroupModel {
    public String typeId;
    public boolean groupChecked;
    public String typeAndBrandName;
    public int groupId;


}
