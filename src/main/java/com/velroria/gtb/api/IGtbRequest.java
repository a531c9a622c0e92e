package com.velroria.gtb.api;

import com.renralia.gtb.api.BaseParam;
import com.renralia.gtb.api.BaseResult;

/**
 *  网络访问借口
 */
public interface IGtbRequest {

    /**
     * 以get方式向服务端请求
     * @param url   访问的路径
     * @param param 访问的参数
     * @param clazz 转换实体
     * @param callback 返回的回调
     * @param shouldCache   true:使用缓存;false:不使用缓存
     */

    <T, R extends BaseResult<T>> void get(String url, BaseParam param,
                                          Class<R> clazz, IGtbAPICallback callback,boolean shouldCache);

    /**
     * 以post方式向服务端请求
     * @param url   访问的路径
     * @param param 访问的参数
     * @param clazz 转换实体
     * @param callback 返回的回调
     */
    <T, R extends BaseResult<T>> void post(String url, BaseParam param,
                                           Class<R> clazz, IGtbAPICallback callback,boolean inHttps);

    <T, R extends BaseResult<T>> void post(String url, BaseParam param,
                                    Class<R> clazz, IGtbAPICallback callback);

    <T, R extends BaseResult<T>> void get(String url, BaseParam param,
                                   Class<R> clazz, IGtbAPICallback callback);



}
