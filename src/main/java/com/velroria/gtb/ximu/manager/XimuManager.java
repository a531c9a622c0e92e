/*
 * Turns each loan and early-repayment request into a POST through the RequestUtil singleton. Each
 * call names the class the response is parsed into and hands the callback straight through. The
 * manager holds no state, so one instance can serve any number of calls. Seven methods use
 * xmForwardPost with a relative service path and an IGtbXmAPICallback; four use post with an
 * APIConfig address and a GtbAPICallBack. Each method fixes its own result class, so two calls to
 * the same path can parse into different types.
 */
package com.velroria.gtb.ximu.manager;

import com.renralia.gtb.api.BaseResult;
import com.velroria.gtb.api.APIConfig;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.api.RequestUtil;
import com.velroria.gtb.ximu.IGtbXmAPICallback;
import com.velroria.gtb.ximu.model.response.CancellistPara;
import com.velroria.gtb.ximu.model.response.CheckCodeCreditParam;
import com.velroria.gtb.ximu.model.response.Loanservicemanager;
import com.velroria.gtb.ximu.model.response.PrevrepayloansPara;
import com.velroria.gtb.ximu.model.response.PrevrepayqueryPara;
import com.velroria.gtb.ximu.model.response.PrevrepayresultqueryPara;
import com.velroria.gtb.ximu.model.response.QueryPrevrepayloansPara;
import com.velroria.gtb.ximu.model.response.SavePrevrepayloansPara;
import com.velroria.gtb.ximu.model.response.SendCodeCreditParam;
import com.velroria.gtb.ximu.model.response.SubmitcustaccrinfoPara;
import com.velroria.gtb.ximu.model.response.SubmitlistinfoPara;
import com.velroria.gtb.ximu.model.result.CancellistResult;
import com.velroria.gtb.ximu.model.result.CheckXmCodeResult;
import com.velroria.gtb.ximu.model.result.PrevrepayLocalResult;
import com.velroria.gtb.ximu.model.result.PrevrepayResult;
import com.velroria.gtb.ximu.model.result.PrevrepayqueryResult;
import com.velroria.gtb.ximu.model.result.XmUrlResult;

public class XimuManager {


    /**
     * Posts to ThirdServices.do and parses the reply as XmUrlResult, as submitlistinfo and
     * loanservicemanager also do. The three share one path and one result type, so only the
     * parameter object differs between them.
     */
    public void submitcustaccrinfo(SubmitcustaccrinfoPara submitcustaccrinfoPara, IGtbXmAPICallback callBack) {
        RequestUtil.getInstance().xmForwardPost("ThirdServices.do", submitcustaccrinfoPara, XmUrlResult.class, callBack);
    }

    public void submitlistinfo(SubmitlistinfoPara submitlistinfoPara, IGtbXmAPICallback callBack) {
        RequestUtil.getInstance().xmForwardPost("ThirdServices.do", submitlistinfoPara, XmUrlResult.class, callBack);
    }

    public void loanservicemanager(Loanservicemanager loanservicemanager, IGtbXmAPICallback callBack) {
        RequestUtil.getInstance().xmForwardPost("ThirdServices.do", loanservicemanager, XmUrlResult.class, callBack);
    }


    /**
     * Posts to Services.do. prevrepayquery and prevrepayloans both parse into PrevrepayResult,
     * while prevrepayresultquery uses PrevrepayqueryResult.
     */
    public void prevrepayquery(PrevrepayqueryPara prevrepayquery, IGtbXmAPICallback callBack) {
        RequestUtil.getInstance().xmForwardPost("Services.do", prevrepayquery, PrevrepayResult.class, callBack);
    }

    public void prevrepayloans(PrevrepayloansPara prevrepayloansPara, IGtbXmAPICallback callBack) {
        RequestUtil.getInstance().xmForwardPost("Services.do", prevrepayloansPara, PrevrepayResult.class, callBack);
    }

    public void prevrepayresultquery(PrevrepayresultqueryPara prevrepayresultquery, IGtbXmAPICallback callBack) {
        RequestUtil.getInstance().xmForwardPost("Services.do", prevrepayresultquery, PrevrepayqueryResult.class, callBack);
    }

    /**
     * Also goes to Services.do, but its reply is parsed as CancellistResult.
     */
    public void cancelList(CancellistPara cancellistPara, IGtbXmAPICallback callBack) {
        RequestUtil.getInstance().xmForwardPost("Services.do", cancellistPara, CancellistResult.class, callBack);
    }

    /**
     * 获取随机验证码
     */
    public void sendRandomCodeCredit(SendCodeCreditParam sendCreditParam, GtbAPICallBack callBack) {
        // Uses plain post with an APIConfig address instead of a forward path, and parses the
        // reply as the generic BaseResult.
        RequestUtil.getInstance().post(APIConfig.GET_VALID_CODE_CREDIT, sendCreditParam, BaseResult.class, callBack);
    }


    /**
     * 校验随机验证码
     */
    public void checkRandomCodeCredit(CheckCodeCreditParam checkCreditParam, GtbAPICallBack callBack) {
        // The reply is parsed into CheckXmCodeResult, so callers cast the result they receive to
        // that type.
        RequestUtil.getInstance().post(APIConfig.CHECK_VALID_CODE_CREDIT, checkCreditParam, CheckXmCodeResult.class, callBack);
    }

    public void savePrevrepayloans(SavePrevrepayloansPara params, GtbAPICallBack callBack) {
        // Saving reuses BaseResult, as sendRandomCodeCredit does.
        RequestUtil.getInstance().post(APIConfig.SAVE_PREVRE_PAY_LOANS, params, BaseResult.class, callBack);
    }

    public void queryRepaymentResult(QueryPrevrepayloansPara params, GtbAPICallBack callBack) {
        // Reads the saved repayment back as PrevrepayLocalResult, a type distinct from those the
        // Services.do queries above use.
        RequestUtil.getInstance().post(APIConfig.QUERY_PREVRE_PAY_LOANS, params, PrevrepayLocalResult.class, callBack);
    }

}
