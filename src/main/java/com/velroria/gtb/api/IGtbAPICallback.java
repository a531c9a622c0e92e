package com.velroria.gtb.api;

import com.renralia.gtb.api.BaseResult;

/**
 *  volley访问的回调接口
 */
public interface IGtbAPICallback<D> {

    public <T, R extends BaseResult<T>> boolean onResponse(Object response, Class<R> clazz);


    /**
     * hideProgress decides whether the shared progress dialog is dismissed before the response is
     * handled.
     */
    public <T, R extends BaseResult<T>> boolean onResponse(Object response, Class<R> clazz, boolean hideProgress);

    public void onSuccess(D object);

    public void onNoneResult();

    /** The whole result (a BaseResult subclass), not D: callers cast it to their XxxResult. */
    public void onFailed(Object object);
}
