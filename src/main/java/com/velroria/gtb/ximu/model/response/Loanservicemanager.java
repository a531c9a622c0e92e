/*
 * Request parameters for the loanservicemanager action in the ORDER model. Every field except
 * out_user_code has a preset value, so out_user_code is the only one a caller must fill before
 * sending.
 */
package com.velroria.gtb.ximu.model.response;

import com.velroria.gtb.ximu.BaseXmParam;

public class Loanservicemanager extends BaseXmParam{

    public String action_cmd = "loanservicemanager";
    public String model = "ORDER";
    public String out_user_code;    //	STRING(32)	外部用户号(商户用户)	y
    public String product_id = "PROD_GTouB_BANGBANGBAITIAO";    //    STRING    默认为:PROD_GTouB_BANGBANGBAITIAO（面向个人）	y
    public String third_flag = "THIRD_FLAG_APP";    //STRING【THIRD_FLAG_APP,THIRD_FLAG_WEB】	THIRD_FLAG_APP:APP来源,THIRD_FLAG_WEB:WEB来源	y
}
