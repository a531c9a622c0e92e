/*
 * Turns a raw Volley reply into callback events. It dismisses the progress dialog when asked, and
 * maps a VolleyError to a toast plus onNoneResult. A string reply is parsed into the given
 * BaseResult subclass and dispatched on its code. Code 0 hands result.data to onSuccess, token
 * codes show a toast and log out, and other codes show desc and pass the whole result to onFailed.
 * Subclasses override the three empty hooks. The three-argument onResponse returns true only on
 * the path that calls onSuccess.
 */
package com.velroria.gtb.api;

import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.renralia.gtb.api.BaseResult;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.GTBApplication;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.session.SessionCreator;
import com.velroria.gtb.utils.HttpStaticUtils;
import com.velroria.gtb.utils.NetworkUtil;
import com.velroria.gtb.view.SimpleProgressDialog;

/**
 * 就简单的抽象了一下，使用的时候可以继承或new，然后重写相关方法，根据需要而定
 */
public class GtbAPICallBack<D> implements IGtbAPICallback<D> {

    /**
     * This is the value the two-argument onResponse passes on. When true, each reply first
     * dismisses SimpleProgressDialog.
     */
    private boolean hidProgress = true;
    private String hideToast ="0";

    public GtbAPICallBack(boolean hidProgress) {
        this.hidProgress = hidProgress;
    }

    public GtbAPICallBack(){
    }
    public GtbAPICallBack(String toast){
        this.hideToast = toast;
    }

    @Override
    public final <T, R extends BaseResult<T>> boolean onResponse(Object response, Class<R> clazz) {
        // The boolean from the three-argument call is ignored, so this overload returns false even
        // after onSuccess has run.
        this.onResponse(response, clazz, hidProgress);
        return false;
    }


    @Override
    public <T, R extends BaseResult<T>> boolean onResponse(Object response, Class<R> clazz, boolean hideProgress) {
        try {
            if (hideProgress) {
                SimpleProgressDialog.dismiss();
            }
            Log.i("TestTag", String.valueOf(response));
            // A missing reply and a VolleyError both land here. With no network connection, either
            // one ends in the no-network toast and onNoneResult.
            if (null == response || response instanceof VolleyError) {
                if (!NetworkUtil.isNetworkConnect(GTBApplication.getAppContext())) {
                    ToastUtils.showToast("没有网络连接,请稍后再试");
                    onNoneResult();
                    return false;
                } else if (response != null) {
                    HttpStaticUtils.showHttpErrorMessege((VolleyError) response);
                    onNoneResult();
                    return false;
                }
            }

            // A null reply that gets this far throws here, and the generic catch at the end turns
            // that into onNoneResult.
            Log.e("网络结果:", response.toString());

            // clazz is the target type for parsing. A reply that is not a String fails this cast
            // and is handled by the generic catch.
            BaseResult<T> result = (BaseResult<T>) JsonUtils.parseJson2Obj((String) response, clazz);
            if (null == result) {
                onNoneResult();
                return false;
            }
            if (result.code == ErrorCode.CODE_SUCCESS) {
                onSuccess((D) result.data);
                return true;
            } else if (result.code == ErrorCode.CODE_EMPTY_TOKEN) {
                ToastUtils.showToast("您的登录信息已过期，请重新登录");
                SessionCreator.getSessionController().logout();
                return false;
            } else if (result.code == ErrorCode.CODE_CITY_PAST) {
                ToastUtils.showToast(result.desc);
                return false;
            } else if (result.code == ErrorCode.AREA_NOT_SELECT) {
                ToastUtils.showToast(result.desc);
                return false;
            } else if (result.code == ErrorCode.CODE_INVAILD_TOKEN) {
                ToastUtils.showToast(result.desc);
                SessionCreator.getSessionController().logout();
                return false;
            } else if (result.code == ErrorCode.CITY_NOT_SELECT) {
                ToastUtils.showToast(result.desc);
                ProductCreator.getProductFlow().enterLocation(GTBApplication.getAppContext());
                return false;
            } else {
                // desc is shown only when it is non-empty, but onFailed receives the full result
                // either way.
                if(!StringUtils.isEmpty(result.desc))
                ToastUtils.showToast(result.desc);
                onFailed(result);
                return false;
            }
        } catch (JsonParseException e) {
            ToastUtils.showToast("解析失败");
            onNoneResult();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            onNoneResult();
            return false;
        }
    }

    @Override
    public void onSuccess(D object) {

    }

    @Override
    public void onNoneResult() {

    }

    @Override
    public void onFailed(Object object) {
    }
}
