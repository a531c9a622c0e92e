package com.velroria.gtb.api;

import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.renralia.gtb.api.BaseParam;
import com.renralia.gtb.api.BaseResult;
import com.renralia.gtb.base.utils.JsonUtils;
import com.velroria.gtb.ximu.BaseXmParam;
import com.velroria.gtb.ximu.BaseXmResult;
import com.velroria.gtb.ximu.IGtbXmAPICallback;
import com.velroria.gtb.ximu.model.response.CreditForwardPara;

/**
 * 网络请求工具类
 * 在使用发送网络请求的时候，通过调用里面的方法实现请求
 */
public class RequestUtil {

    private static RequestUtil instance;

    private RequestUtil() {
    }

    /**
     *       返回该类自身
     */
    public static RequestUtil getInstance() {
        if (instance == null) {
            instance = new RequestUtil();
        }
        return instance;
    }

    /**
     *  以post方式向服务端请求
     * @param url      访问的路径
     * @param param    访问的参数
     * @param clazz    转换实体
     * @param callback 返回的回调
     */
    public <T, R extends BaseResult<T>> void post(String url, BaseParam param,
                                                  Class<R> clazz, IGtbAPICallback callback) {
            // Always goes through the plain request queue in VolleyRequest.
            VolleyRequest.getInstance().post(url, param, clazz, callback);
    }
    /**
     *  以post方式经授信转发接口(APIConfig.CREDIT_FORWARD)向喜木请求
     * @param path     喜木的接口路径(requestUrl)
     * @param param    访问的参数,转成JSON放在requestMap
     * @param clazz    转换实体
     * @param callback 返回的回调
     */
    public <T, R extends BaseXmResult<T>> void xmForwardPost(String path, BaseXmParam param,
                                                             final Class<R> clazz, final IGtbXmAPICallback callback) {
            CreditForwardPara forwardPara = new CreditForwardPara();
            forwardPara.requestUrl = path;
            forwardPara.requestMap = JsonUtils.parseObj2Json(param);
            // The reply is handed to the xm callback unparsed; it parses it into clazz.
            VolleyRequest.getInstance().post(APIConfig.CREDIT_FORWARD, forwardPara, BaseResult.class, new GtbAPICallBack() {
                @Override
                public boolean onResponse(Object response, Class resultClass, boolean hideProgress) {
                    return callback.onResponse(response, clazz);
                }
            });
    }
    /**
     * 以get方式向服务端请求
     *
     * @param url      访问的路径
     * @param param    访问的参数
     * @param clazz    转换实体
     * @param callback 返回的回调
     */
    public <T, R extends BaseResult<T>> void get(String url, BaseParam param,
                                                 Class<R> clazz, IGtbAPICallback callback) {
        get(url, param, clazz, callback, false);
    }


    /**
     * 以get方式向服务端请求
     *
     * @param url      访问的路径
     * @param param    访问的参数
     * @param clazz    转换实体
     * @param callback 返回的回调
     * @param shouldCache  true:使用缓存;false:不使用缓存
     */
    public <T, R extends BaseResult<T>> void get(String url, BaseParam param,
                                                 Class<R> clazz, IGtbAPICallback callback, boolean shouldCache) {
            // With shouldCache true, a cached body may be delivered to the callback before any
            // network call.
            VolleyRequest.getInstance().get(url, param, clazz, callback, shouldCache);

    }





    /**
     * defRes is shown for an empty URL and while loading. failedRes is shown on error, and 0 means
     * keep the current image.
     */
    public void loadImage(ImageView imageView,String imageUrl,int defRes,int failedRes){
        GtbImageLoader.getInstance().SimpleImageGet(imageView,imageUrl,defRes,failedRes);
    }


    /**
     * Uses default_photo for both the placeholder and the failure image.
     */
    public void loadImage(ImageView imageView,String imageUrl){
        loadImage(imageView,imageUrl, com.velroria.gtb.R.drawable.default_photo,com.velroria.gtb.R.drawable.default_photo);
    }

    /**
     * Java picks overloads by static type, so a reference typed NetworkImageView lands here and
     * not in the ImageView version.
     */
    public void loadImage(NetworkImageView imageView,String imageUrl){
        GtbImageLoader.getInstance().NetworkImageGet(imageView,imageUrl,com.velroria.gtb.R.drawable.default_photo,com.velroria.gtb.R.drawable.default_photo);
    }

}
