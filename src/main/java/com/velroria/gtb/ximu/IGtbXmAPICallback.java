package com.velroria.gtb.ximu;

/**
 * Callback of a forwarded Ximu call (RequestUtil.xmForwardPost). Same shape as
 * com.velroria.gtb.api.IGtbAPICallback, but the reply is parsed into a BaseXmResult.
 */
public interface IGtbXmAPICallback {

    /**
     * response is the reply body (a String), or the VolleyError / null of a failed request.
     * clazz is the result class given to xmForwardPost.
     */
    public <T, R extends BaseXmResult<T>> boolean onResponse(Object response, Class<R> clazz);

    /** Called with BaseXmResult.data when the reply code is SUCCESS. */
    public void onSuccess(Object object);

    /** Called when no usable reply came back (network error, unreadable body). */
    public void onNoneResult();

    /** Called with the whole BaseXmResult when the reply code is not SUCCESS. */
    public void onFailed(Object object);
}
