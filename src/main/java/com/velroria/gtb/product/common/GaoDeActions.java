/*
 * Two broadcast action names for address selection and adding, each value equal to its field name.
 */
package com.velroria.gtb.product.common;

public class GaoDeActions {

    public static final String ACTION_SELECT_GAODE_SUCCESS = "ACTION_SELECT_GAODE_SUCCESS";//选中的高德地址
    public static final String ACTION_ADD_GAODE_SUCCESS = "ACTION_ADD_GAODE_SUCCESS";// 添加地址成功

}
