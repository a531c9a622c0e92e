/*
 * Sends the points-shop requests to the backend. Each method fixes one endpoint and hands it to
 * the shared RequestUtil.getInstance(), together with the caller's parameter object, the result
 * class the reply is read as, and the callback. No method returns anything, so any outcome reaches
 * the caller only through the GtbAPICallBack. Every call uses get except cancelOrder and
 * requestApplyOrder, which use post. The class keeps no fields, so request handling state, if any,
 * lives in RequestUtil.
 */
package com.velroria.gtb.ecshop.manager;

import android.util.Log;

import com.google.gson.Gson;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.api.RequestUtil;
import com.velroria.gtb.model.request.ecshop.EcCreatApplyOrderPara;
import com.velroria.gtb.model.request.ecshop.EcshopApplyParam;
import com.velroria.gtb.model.request.ecshop.EcshopCancelOrderPara;
import com.velroria.gtb.model.request.ecshop.EcshopOrderDetailParam;
import com.velroria.gtb.model.request.ecshop.EcshopParam;
import com.velroria.gtb.model.request.ecshop.EcshopProDetailParam;
import com.velroria.gtb.model.request.ecshop.ExchangeOrderListParam;
import com.velroria.gtb.model.request.ecshop.ExchangeRecordListParam;
import com.velroria.gtb.model.response.ecshop.EcCreatApplyOrderResult;
import com.velroria.gtb.model.response.ecshop.EcshopApplyResult;
import com.velroria.gtb.model.response.ecshop.EcshopCancelOrderResult;
import com.velroria.gtb.model.response.ecshop.EcshopHomeInfoResult;
import com.velroria.gtb.model.response.ecshop.EcshopJiFenInfoResult;
import com.velroria.gtb.model.response.ecshop.EcshopJiFenListResult;
import com.velroria.gtb.model.response.ecshop.EcshopOrderDetailResult;
import com.velroria.gtb.model.response.ecshop.EcshopProDetailResult;
import com.velroria.gtb.model.response.ecshop.ExchangeOrderListResult;
import com.velroria.gtb.model.response.ecshop.ExchangeRecordListResult;

public class EcShopManager {
    public void getExchangeRecordList(ExchangeRecordListParam param, GtbAPICallBack callBack) {
        String url = "http://203.0.113.10/gtb-interface/getConsumingRecords";
        RequestUtil.getInstance().get(url, param, ExchangeRecordListResult.class, callBack);
    }

    public void getExchangeOrderList(ExchangeOrderListParam param, GtbAPICallBack callBack) {
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/integral/getIntegralOrderListByUserId";
        RequestUtil.getInstance().get(url, param, ExchangeOrderListResult.class, callBack);
    }


    /**
     * getHomePageInfo, getJiFenList and getJiFenInfo all take the same EcshopParam type, so one
     * parameter object can serve all three. Only the endpoint and the result class differ between
     * them.
     */
    public void getHomePageInfo(EcshopParam param, GtbAPICallBack callBack) {
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/integral/getOverallInfo";
        RequestUtil.getInstance().get(url, param, EcshopHomeInfoResult.class, callBack);
    }

    public void getJiFenList(EcshopParam param, GtbAPICallBack callBack) {
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/integral/getJiFenList";
        RequestUtil.getInstance().get(url, param, EcshopJiFenListResult.class, callBack);
    }

    public void getJiFenInfo(EcshopParam param, GtbAPICallBack callBack) {
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/integral/getJiFenInfo";
        RequestUtil.getInstance().get(url, param, EcshopJiFenInfoResult.class, callBack);
    }

    //获取订单信息
    public void getEcshopOrderInfo(EcshopOrderDetailParam param, GtbAPICallBack callBack) {
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/integral/getIntegralOrderDetail";
        RequestUtil.getInstance().get(url, param, EcshopOrderDetailResult.class, callBack);
    }

    //取消订单
    public void cancelOrder(EcshopCancelOrderPara param, GtbAPICallBack callBack) {
        Gson gson = new Gson();
        // A fresh Gson turns the parameter into JSON only for the log line under tag TestTag. A
        // null param skips the log but is still passed on to the request below.
        if (param != null) {
            Log.i("TestTag", gson.toJson(param));
        }
        // Cancellation is sent with post rather than get, so the parameter travels however
        // RequestUtil's post method encodes it.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/integral/cancelIntegralOrder";
        RequestUtil.getInstance().post(url, param, EcshopCancelOrderResult.class, callBack);
    }

    //积分商品详情
    public void geteEcshopProDetail(EcshopProDetailParam param, GtbAPICallBack callBack) {
        Gson gson = new Gson();
        // Logs the parameter the same way as cancelOrder, but the product detail is then fetched
        // with get.
        if (param != null) {
            Log.i("TestTag", gson.toJson(param));
        }
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/integral/getGoodsDetailInfo";
        RequestUtil.getInstance().get(url, param, EcshopProDetailResult.class, callBack);
    }

    //兑换商品，提交申请信息
    public void requestApply(EcshopApplyParam param, GtbAPICallBack callBack) {
        Gson gson = new Gson();
        // Logs the parameter as JSON under TestTag when it is not null, then sends it with get to
        // the same submit endpoint that requestApplyOrder uses.
        if (param != null) {
            Log.i("TestTag", gson.toJson(param));
        }
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/integral/submitApplications";
        RequestUtil.getInstance().get(url, param, EcshopApplyResult.class, callBack);
    }

    //兑换商品，提交申请信息
    public void requestApplyOrder(EcCreatApplyOrderPara param, GtbAPICallBack callBack) {
        // Shares its endpoint with requestApply but differs in three ways: it sends
        // EcCreatApplyOrderPara with post, reads the reply as EcCreatApplyOrderResult, and logs
        // nothing first.
        String url = "http://203.0.113.10/gtb-interface/gtbang/interface/integral/submitApplications";
        RequestUtil.getInstance().post(url, param, EcCreatApplyOrderResult.class, callBack);
    }


}
