/*
 * Exposes the loan and early-repayment requests by passing each call on to the XimuManager that it
 * takes from XimuCreator at construction. Every request method wraps the caller's callback in a
 * new anonymous one and forwards the result or the error unchanged. The first seven methods wrap
 * it in GtbXmAPICallBack(false) and run the base class's handler before the caller's. The last
 * four wrap it in GtbAPICallBack and only forward. The controller also keeps a repayType value
 * that callers set and read back.
 */
package com.velroria.gtb.ximu.controller;

import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ximu.GtbXmAPICallBack;
import com.velroria.gtb.ximu.XimuCreator;
import com.velroria.gtb.ximu.manager.XimuManager;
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

public class XimuController {

    /**
     * Obtained once in the constructor and protected, so subclasses send their calls through this
     * same manager instance.
     */
    protected XimuManager mXimuManager;
    /**
     * Boxed Integer, so it reads null until setRepayType is called.
     */
    private Integer repayType;

    public XimuController() {
        mXimuManager = XimuCreator.getXimuManager();
    }

    /**
     * 设置repayType
     *
     * @param repayType 提前还款类型
     */
    public void setRepayType(Integer repayType) {
        this.repayType = repayType;
    }

    /**
     * 获取repayType
     *
     * @return repayType
     */
    public Integer getRepayType() {
        return repayType;
    }

    public void submitcustaccrinfo(SubmitcustaccrinfoPara submitcustaccrinfoPara, final GtbXmAPICallBack callBack) {

        // The wrapper is passed where the manager expects an IGtbXmAPICallback. Each override
        // calls super first, so the base GtbXmAPICallBack handling runs before the caller's
        // callback sees the result or error.
        mXimuManager.submitcustaccrinfo(submitcustaccrinfoPara, new GtbXmAPICallBack(false) {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // callBack is dereferenced only here, when the response is delivered, so a null
                // callBack throws NullPointerException at that point rather than when the request
                // is made.
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                super.onFailed(error);
                callBack.onFailed(error);
            }
        });
    }


    public void submitlistinfo(SubmitlistinfoPara submitlistinfo, final GtbXmAPICallBack callBack) {

        // Forwards exactly as submitcustaccrinfo does; only the parameter type and the manager
        // method differ.
        mXimuManager.submitlistinfo(submitlistinfo, new GtbXmAPICallBack(false) {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                super.onFailed(error);
                callBack.onFailed(error);
            }
        });
    }

    public void loanservicemanager(Loanservicemanager loanservicemanager, final GtbXmAPICallBack callBack) {

        // Same wrap-and-forward pattern, so the base handler runs before the caller's callback.
        mXimuManager.loanservicemanager(loanservicemanager, new GtbXmAPICallBack(false) {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                super.onFailed(error);
                callBack.onFailed(error);
            }
        });
    }

    public void prevrepayquery(PrevrepayqueryPara prevrepayquery, final GtbXmAPICallBack callBack) {

        // The caller receives the parsed reply as a plain Object and has to cast it to the
        // manager's result type for this query.
        mXimuManager.prevrepayquery(prevrepayquery, new GtbXmAPICallBack(false) {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                super.onFailed(error);
                callBack.onFailed(error);
            }
        });
    }


    public void cancelList(CancellistPara cancellistPara, final GtbXmAPICallBack callBack) {

        // Same forwarding order: super first, then the caller's callback.
        mXimuManager.cancelList(cancellistPara, new GtbXmAPICallBack(false) {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                super.onFailed(error);
                callBack.onFailed(error);
            }
        });
    }

    public void prevrepayloans(PrevrepayloansPara prevrepayloansPara, final GtbXmAPICallBack callBack) {

        // Same forwarding pattern as prevrepayquery, so the caller again receives an Object to
        // cast.
        mXimuManager.prevrepayloans(prevrepayloansPara, new GtbXmAPICallBack(false) {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                super.onFailed(error);
                callBack.onFailed(error);
            }
        });
    }

    public void prevrepayresultquery(PrevrepayresultqueryPara prevrepayresultquery, final GtbXmAPICallBack callBack) {

        // The reply reaches callBack as an Object, so the caller casts it to the type the manager
        // parsed it into.
        mXimuManager.prevrepayresultquery(prevrepayresultquery, new GtbXmAPICallBack(false) {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                super.onFailed(error);
                callBack.onFailed(error);
            }
        });
    }

    public void sendRandomCodeCredit(SendCodeCreditParam sendCreditParam, final GtbAPICallBack callBack) {

        // A plain GtbAPICallBack wrapper with no super calls: the result and the error go to the
        // caller's callback exactly as received, with no base-class handling first.
        mXimuManager.sendRandomCodeCredit(sendCreditParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                callBack.onFailed(error);
            }
        });
    }

    public void checkRandomCodeCredit(CheckCodeCreditParam checkCreditParam, final GtbAPICallBack callBack) {

        // Same pass-through; unlike the first seven methods, the caller supplies a GtbAPICallBack
        // rather than a GtbXmAPICallBack.
        mXimuManager.checkRandomCodeCredit(checkCreditParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                callBack.onFailed(error);
            }
        });
    }

    public void savePrevrepayloans(SavePrevrepayloansPara params, final GtbAPICallBack callBack) {
        // Pass-through wrapper; callBack must be non-null by the time the manager delivers the
        // reply.
        mXimuManager.savePrevrepayloans(params, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                callBack.onFailed(error);
            }
        });
    }

    public void queryRepaymentResult(QueryPrevrepayloansPara params, final GtbAPICallBack callBack) {
        // Pass-through like savePrevrepayloans; the reply reaches the caller as an Object to cast.
        mXimuManager.queryRepaymentResult(params, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(Object error) {
                callBack.onFailed(error);
            }
        });
    }
}
