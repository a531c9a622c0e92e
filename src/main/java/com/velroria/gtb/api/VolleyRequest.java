/*
 * Sends app requests through Volley. Each post or get first adds shared session, location and
 * device fields to the BaseParam. It then builds a StringRequest with a User-Agent header and a
 * 20-second retry policy, and queues it. Replies and errors both reach the caller's
 * IGtbAPICallback through GtbResponseListenner and GtbErrorListenner, which pass the raw string or
 * the VolleyError to its two-argument onResponse. One lazily created instance owns the queues, and
 * the stringRequest field is overwritten by every post and get.
 */
package com.velroria.gtb.api;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renralia.gtb.api.BaseParam;
import com.renralia.gtb.api.BaseResult;
import com.renralia.gtb.api.ParametersUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.VSLog;
import com.velroria.gtb.GTBApplication;
import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.utils.UniversalID;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求分发类
 */
public class VolleyRequest implements IGtbRequest {

    /**
     * Returns whichever request post or get built most recently, not a handle for a particular
     * call.
     */
    public StringRequest getStringRequest() {
        return stringRequest;
    }

    public void setStringRequest(StringRequest stringRequest) {
        this.stringRequest = stringRequest;
    }

    private static VolleyRequest instance;

    private RequestQueue requestQueue;
    private StringRequest stringRequest;

    private RequestQueue xmHttpsRequestQueue;
    private StringRequest xmHttpsStringRequest;

    public static synchronized VolleyRequest getInstance() {
        if (instance == null) {
            instance = new VolleyRequest();
        }
        return instance;
    }

    private VolleyRequest() {
        // 默认http
        requestQueue = Volley.newRequestQueue(GTBApplication.getAppContext());
        // Clearing the cache at creation drops responses stored by earlier runs. getFromDiskCache
        // therefore only sees entries saved since this instance was made.
        requestQueue.getCache().clear();
        // https
        xmHttpsRequestQueue = Volley.newRequestQueue(GTBApplication.getAppContext());
        xmHttpsRequestQueue.getCache().clear();
    }

    /**
     * 设置Tag
     *
     * @param stringRequest
     */
    public void setRequestTag(StringRequest stringRequest) {
        // Every request gets the same tag, so cancelling by tag on the queue would cancel all of
        // them.
        stringRequest.setTag("MyTag");
    }

    /**
     * 取消请求
     */
    public void cancelRequest(StringRequest stringRequest) {

        stringRequest.cancel();
    }

    @Override
    public <T, R extends BaseResult<T>> void post(String path, BaseParam param,
                                                  Class<R> clazz, IGtbAPICallback callback) {

        // 请求前的准备
        initCommonPara(param);

        Log.e("请求路径%s", path);

        final BaseParam request = param;

        // This is built after initCommonPara so that the token, city and device fields added there
        // are part of the POST body.
        final ParametersUtils params = new ParametersUtils(request);

        // The path goes through APIConfig.redirect. Both the success and error listeners end in
        // callback.onResponse.
        stringRequest = new StringRequest(
                Request.Method.POST, APIConfig.redirect(path),
                new GtbResponseListenner(callback, clazz),
                new GtbErrorListenner(callback, clazz)
        ) {
            /**
             * 添加post的请求参数
             */
            @Override
            protected Map<String, String> getParams() {

                // Volley calls this when it encodes the body, so the map is read at send time.
                return params.getReqMap();
            }

            /**
             * 添加头部
             */
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // A non-empty isFrom marks a CRM request and switches the User-Agent. get does not
                // make this distinction.
                if(!StringUtils.isEmpty(request.isFrom)){
                    map.put("User-Agent", "gtbang-app-android-crm");
                }else{
                    map.put("User-Agent", "gtbang-app-android");
                }
                return map;
            }

        };

        setRequestTag(stringRequest);
        // Timeout 20000 ms, param.requestTime retries, backoff multiplier 1. Volley adds timeout
        // times multiplier before each retry, so the attempts wait 20 s, 40 s, 80 s, and so on.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000, param.requestTime, DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    public <T, R extends BaseResult<T>> void post(String path, BaseParam param,
                                                  Class<R> clazz, IGtbAPICallback callback, boolean inHttps) {
    }

    @Override
    public <T, R extends BaseResult<T>> void get(String path, BaseParam param,
                                                 Class<R> clazz, IGtbAPICallback callback) {

        get(path, param, clazz, callback, false);
    }

    @Override
    public <T, R extends BaseResult<T>> void get(String path, BaseParam param,
                                                 Class<R> clazz, IGtbAPICallback callback, boolean shouldCache) {

        // 请求前的准备
        initCommonPara(param);

        Log.e("请求路径%s", path);

        ParametersUtils params = new ParametersUtils(param);

        // The URL comes from ParametersUtils.getReqURL and then APIConfig.redirect. There is no
        // getParams override because Volley sends no body for GET.
        stringRequest = new StringRequest(
                Request.Method.GET, APIConfig.redirect(params.getReqURL(path)),
                new GtbResponseListenner(callback, clazz),
                new GtbErrorListenner(callback, clazz)
        ) {

            /**
             * 添加头部
             */
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("User-Agent", "gtbang-app-android");
                return map;
            }
        };

        // With caching on, Volley stores the response under getCacheKey. A body stored earlier
        // under that key is offered to the callback before the network call is made.
        if (shouldCache) {
            stringRequest.setShouldCache(true);
            VSLog.debug("url " + stringRequest.getCacheKey());
            String content = getFromDiskCache(stringRequest.getCacheKey());
            // Only a true return skips the network call. GtbAPICallBack's two-argument onResponse
            // returns false, so with it the cached body is delivered and the request is still
            // sent, which gives a second callback.
            if (content != null && callback.onResponse(content, clazz))
                return;
        } else {
            stringRequest.setShouldCache(false);
        }
        setRequestTag(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000, param.requestTime,
                DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * 初始化一些参数
     *
     * @param param
     */
    private void initCommonPara(BaseParam param) {

        // readAccessToken is called once per field. An empty value leaves whatever the caller
        // already set in param.
        String token = UserEntityKeeper.readAccessToken().getToken();
        String vipId = UserEntityKeeper.readAccessToken().getId();
        String userName = UserEntityKeeper.readAccessToken().getMobile();
        if (!TextUtils.isEmpty(token))
            param.token = token;

        Area userLocation = LocationHelper.getInstance().getUserLocationInfo();
        if (userLocation != null && !StringUtils.isEmpty(userLocation.cityId)) {
            param.cityId = userLocation.cityId;
        }

        if (!TextUtils.isEmpty(userName))
            param.userName = userName;

        // deviceCode is overwritten on every request.
        param.deviceCode = UniversalID.getUniversalID(GTBApplication.getAppContext());
        //如果是从CRM过来的
        if(!StringUtils.isEmpty(param.isFrom)){
            // CRM requests get fixed crm and crmType values and cityId "73", which replaces any
            // city taken from location above. vipId is never set on this path.
            param.crmType ="12345";
            param.crm ="crm";
            param.cityId = "73";
        }else {
            // Outside CRM, crm and crmType are set only when the stored session holds a crm value.
            if(!TextUtils.isEmpty(UserEntityKeeper.readAccessToken().getCrm())){
                param.crm = UserEntityKeeper.readAccessToken().getCrm();
                param.crmType ="12345";
            }
            if(!TextUtils.isEmpty(vipId)){
                param.vipId = vipId;
            }
        }
    }


    /**
     * 基本网络访问请求方式
     */
    public class GtbResponseListenner implements Response.Listener<String> {

        private IGtbAPICallback callback;
        private Class clz;

        public <T, R extends BaseResult<T>> GtbResponseListenner(IGtbAPICallback callback, Class<R> clz) {
            this.clz = clz;
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            VSLog.debug("response:" + response);
            // The two-argument overload lets the callback apply its own progress-dialog setting.
            callback.onResponse(response, this.clz);
        }
    }

    /**
     * 基本网络访问错误
     */
    public class GtbErrorListenner implements Response.ErrorListener {

        private IGtbAPICallback callback;
        private Class clz;

        public <T, R extends BaseResult<T>> GtbErrorListenner(IGtbAPICallback callback, Class<R> clz) {
            this.clz = clz;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            VSLog.debug("error:" + error.getMessage());
            // The VolleyError is passed as the response object. GtbAPICallBack detects it with
            // instanceof and shows the no-network or HTTP error.
            callback.onResponse(error, this.clz);
        }
    }

    /**
     * 从磁盘中获取数据缓存
     *
     * @param url 访问的路径
     * @return 返回获取的数据缓存
     */
    private String getFromDiskCache(String url) {
        String cacheContent = null;
        // Returns null when no entry exists. No expiry check is made, so an old entry is still
        // returned. The bytes are decoded with the platform default charset.
        if (requestQueue.getCache().get(url) != null) {
            cacheContent = new String(requestQueue.getCache().get(url).data);
        }
        return cacheContent;
    }

    public static final int DEFAULT_MAX_RETRIES = 2;
    public static final int DEFAULT_TIMEOUT_MS = 3000;
    /**
     * Both retry policies use this multiplier. At 1, each retry waits twice as long as the attempt
     * before it.
     */
    public static final float DEFAULT_BACKOFF_MULT = 1f;

}
