package com.velroria.gtb.ximu.model.response;

public class CommodityPara {
    public String sub_out_list_code;  // 子提单号 y
    public String commodity_code;    //商品SKU编码    y
    public String commodity_quantity;      //商品数量   y
    public String commodity_name;         //商品名称   y
    public String commodity_price;        //商品价格  y
    public String commodity_account;     //商品金额   y
    public String commodity_category;    //商品类别,参照附录三,多个类别用逗号隔开 y
}
