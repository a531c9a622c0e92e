package com.velroria.gtb.ximu;

import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.GTBApplication;
import com.velroria.gtb.utils.HttpStaticUtils;
import com.velroria.gtb.utils.NetworkUtil;
import com.velroria.gtb.view.SimpleProgressDialog;

/**
 * Callback of the forwarded Ximu calls, the counterpart of com.velroria.gtb.api.GtbAPICallBack:
 * new it (or subclass it) and override onSuccess / onFailed / onNoneResult as needed.
 * <p>
 * The reply is parsed into the BaseXmResult class given to xmForwardPost. Code "SUCCESS" gives
 * onSuccess(data); any other code toasts msg (when not empty) and gives onFailed(whole result);
 * a network error or an unreadable reply gives onNoneResult. An exception thrown by a handler is
 * caught and also ends in onNoneResult, as in GtbAPICallBack.
 * <p>
 * The shared progress dialog (SimpleProgressDialog): with hidProgress true (the default) it is
 * dismissed as soon as the reply arrives. With false (the XimuController relays) it is left to
 * the handlers: the base onSuccess / onFailed / onNoneResult dismiss it, so an override that
 * calls super closes it and one that does not keeps it showing.
 */
public class GtbXmAPICallBack implements IGtbXmAPICallback {

    /** Reply code of a successful Ximu call. */
    private static final String CODE_SUCCESS = "SUCCESS";

    private boolean hidProgress = true;

    public GtbXmAPICallBack() {
    }

    public GtbXmAPICallBack(boolean hidProgress) {
        this.hidProgress = hidProgress;
    }

    @Override
    public <T, R extends BaseXmResult<T>> boolean onResponse(Object response, Class<R> clazz) {
        try {
            if (hidProgress) {
                SimpleProgressDialog.dismiss();
            }
            if (null == response || response instanceof VolleyError) {
                if (!NetworkUtil.isNetworkConnect(GTBApplication.getAppContext())) {
                    ToastUtils.showToast("没有网络连接,请稍后再试");
                } else if (response != null) {
                    HttpStaticUtils.showHttpErrorMessege((VolleyError) response);
                }
                onNoneResult();
                return false;
            }
            Log.i("GtbXmAPICallBack", response.toString());

            BaseXmResult<T> result = JsonUtils.parseJson2Obj((String) response, clazz);
            if (null == result) {
                onNoneResult();
                return false;
            }
            if (CODE_SUCCESS.equalsIgnoreCase(result.code)) {
                onSuccess(result.data);
                return true;
            } else {
                if (!StringUtils.isEmpty(result.msg)) {
                    ToastUtils.showToast(result.msg);
                }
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
    public void onSuccess(Object object) {
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onNoneResult() {
        SimpleProgressDialog.dismiss();
    }

    @Override
    public void onFailed(Object object) {
        SimpleProgressDialog.dismiss();
    }
}
