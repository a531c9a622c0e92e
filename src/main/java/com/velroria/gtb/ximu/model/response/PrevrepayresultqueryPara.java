package com.velroria.gtb.ximu.model.response;

import com.velroria.gtb.ximu.BaseXmParam;

public class PrevrepayresultqueryPara extends BaseXmParam {
    public String action_cmd = "prevrepayresultquery";
    public String model = "BILL";
    public String product_id = "PROD_GTouB_BANGBANGBAITIAO";     //    STRING    默认为:PROD_GTouB_BANGBANGBAITIAO（面向个人）	y
    public String out_user_code;    //	STRING(32)	外部用户号(商户用户)	y
    public String xm_list_code;     //	STRING(32)	喜木的提单号	y
    public String repay_item;      // STRING(32)    还款种类	y
    public String third_flag = "THIRD_FLAG_APP";    //    STRING【THIRD_FLAG_APP,THIRD_FLAG_WEB】	THIRD_FLAG_APP:APP来源,THIRD_FLAG_WEB:WEB来源	y
    public String remark;           // STRING(32)	流水号	y
    public String repay_code="1";          //STRING(32)	还款状态：1-成功，2-失败，3-处理中	y
}
