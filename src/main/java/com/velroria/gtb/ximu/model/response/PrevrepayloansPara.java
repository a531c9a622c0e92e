package com.velroria.gtb.ximu.model.response;

import com.velroria.gtb.ximu.BaseXmParam;

public class PrevrepayloansPara extends BaseXmParam {
    public String action_cmd = "prevrepayloans";
    public String model = "BILL";
    public String product_id = "PROD_GTouB_BANGBANGBAITIAO";  //    STRING    默认为:PROD_GTouB_BANGBANGBAITIAO（面向个人）	y
    public String repay_type = "PREVIOUS_REPAYMENT";     // 提前还款固定PREVIOUS_REPAYMENT
    public String xm_list_code;                             // STRING(32)	喜木的提单号	y
    public String out_user_code;    // STRING(32)	外部用户号(商户用户)	y
    public String repay_model = "FULL_REPAYMENT";   // STRING	固定 FULL_REPAYMENT:全量还款	y
    public String repay_item;    //STRING	固定 PREVIOUS_REPAYMENT	y
    public String repay_amt;  // STRING(32)	还款总额	y
    public String repay_date;   // STRING(20)	实际提前还款日期（YYYY-MM-DD）	y
    public String repay_channel = "TRANSFER_PAYMENT";      // STRING	TRANSFER_PAYMENT(转账回款)	y
    public String remark;     // STRING(4000)	还款项详情	y
    public String repay_reason;   // STRING(1024)	提前还款原因	y
}
