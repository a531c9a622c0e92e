/*
 * Request parameters for the cancellist action; model, action, product and source flag are preset,
 * so a caller normally fills only xm_list_code.
 */
package com.velroria.gtb.ximu.model.response;

import com.velroria.gtb.ximu.BaseXmParam;

public class CancellistPara extends BaseXmParam {
    public String model = "ORDER";
    public String action_cmd = "cancellist";
    public String product_id = "PROD_GTouB_BANGBANGBAITIAO";
    public String third_flag = "THIRD_FLAG_APP";
    public String xm_list_code;   //	字符串(32字)	喜木的提单号	y
}
