package com.renralia.gtb.api;

import com.androidquery.callback.AjaxStatus;

/**
 * AQuery，AjaxCallback的回调接口
 */
public interface IVipAQueryCallback<T> {
	/**获得返回的结果*/
	void onResponse(final AjaxStatus status, T object);
	/**获得错误返回的结果，网络连接错误，例如断网、请求超时等*/
	void onNetWorkError(final AjaxStatus status);
}
