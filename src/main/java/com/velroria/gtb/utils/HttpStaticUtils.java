/*
 * Turns a Volley error into one short toast message chosen by the HTTP status code. Each call
 * shows exactly one toast.
 */
package com.velroria.gtb.utils;

import com.android.volley.VolleyError;
import com.renralia.gtb.base.utils.ToastUtils;

public class HttpStaticUtils {

    public static void showHttpErrorMessege(VolleyError error) {
        // A missing networkResponse means no HTTP reply arrived at all, for example on a timeout
        // or a lost connection, so there is no status code to switch on.
        if(error.networkResponse==null){
            ToastUtils.showToast("请求超时");
            return;
        }
        switch (error.networkResponse.statusCode) {
            case 400:
                ToastUtils.showToast("错误的请求");
                break;
            // All redirect statuses share one message.
            case 301:
            case 302:
            case 304:
            case 307:
                ToastUtils.showToast("服务器重定向有错");
                break;
            case 401:
                ToastUtils.showToast("访问服务器被拒绝");
                break;
            case 403:
                ToastUtils.showToast("禁止访问");
                break;
            case 404:
                ToastUtils.showToast("未找到相应资源");
                break;
            case 405:
                ToastUtils.showToast("不允许的方法");
                break;
            case 406:
                ToastUtils.showToast("客户端浏览器不接受所请求页面的 MIME 类型");
                break;
            case 408:
                ToastUtils.showToast("请求超时");
                break;
            case 412:
                ToastUtils.showToast("前提条件失败");
                break;
            case 500:
                ToastUtils.showToast("内部服务器错误");
                break;
            case 502:
                ToastUtils.showToast("Web 服务器用作网关或代理服务器时收到了无效响应");
                break;
            // Any code not listed above, such as 409 or 503, falls back to the generic network
            // message.
            default:
                ToastUtils.showToast("网络异常");
                break;
        }
    }
}
