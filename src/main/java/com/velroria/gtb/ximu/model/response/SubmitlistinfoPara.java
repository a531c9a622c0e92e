package com.velroria.gtb.ximu.model.response;

import com.velroria.gtb.ximu.BaseXmParam;

public class SubmitlistinfoPara extends BaseXmParam {
    public String platform_source="PLATFORM_GTouB_BANGBANGBAITIAO";     // STRING(50)	平台来源：默认为PLATFORM_GTouB_BANGBANGBAITIAO	y
    public String action_cmd = "submitlistinfo";
    public String model = "ORDER";
    public String product_id = "PROD_GTouB_BANGBANGBAITIAO";    //    STRING    默认为:PROD_GTouB_BANGBANGBAITIAO（面向个人）	y
    public String out_list_code;    //	STRING(32)	外部用户号(商户用户)	y
    public String out_user_code;     //	STRING(32)	外部用户号	y
    public String consignee;            //STRING(1024)	收货人	String
    public String consignee_tel;       // STRING(30)	收货人电话	y
    public String contracter_name;     //	STRING(1024)	紧急联系人名	y
    public String contracter_tel;    //	STRING(20)	紧急联系人电话	y
    public String receive_addr;        // STRING(1024)	客户收货地址	y
    public String order_time;          // STRING(20)	下单时间(格式:yyyy-MM-dd)	y
    public String apply_bal;           //	STRING(32)	申请额度	y
    public String order_bal;           // STRING(32)	单笔额度	y
    public String commodity_total_amount;      // STRING(32) 订单总金额  y
    public String third_flag = "THIRD_FLAG_APP";    //    STRING【THIRD_FLAG_APP,THIRD_FLAG_WEB】	THIRD_FLAG_APP:APP来源,THIRD_FLAG_WEB:WEB来源	y
    public String commodity_items;   // STRING(5000) 商品信息（访问修木）json

}
