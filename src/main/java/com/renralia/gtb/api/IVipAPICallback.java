package com.renralia.gtb.api;

import com.androidquery.callback.AjaxStatus;

/**
 * For each reply, AQueryCallbackUtil calls one of these, or onNetWorkError.
 */
public interface IVipAPICallback {
	/**
	 * 获得正确返回的结果
	 * 
	 * @param data
	 *            返回结果
	 */
	void onSuccess(Object data);

	/**
	 * 获得错误返回的结果，可能是服务器返回的错误信息，也可能是网络请求失败
	 * 
	 * @param status
	 *            错误信息
	 */
	void onFailed(AjaxStatus status);
}
