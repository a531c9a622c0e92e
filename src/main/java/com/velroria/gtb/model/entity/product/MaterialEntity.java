/*
 * Material line with name, number, price, goods, standard, color and sale status as strings, plus
 * discrictFlag.
 */
package com.velroria.gtb.model.entity.product;

public class MaterialEntity {
    public String proName;
    public String proNum;
    public String price;
    public String goodsName;
    public String standardName;
    public String isOnSale;
    public String colorName;
    public boolean discrictFlag;//选择按钮的可点击状态
}
