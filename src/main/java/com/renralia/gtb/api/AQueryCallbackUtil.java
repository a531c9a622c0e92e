/*
 * Sends GET and POST requests through AQuery, building the URL or form map and the headers from a
 * BaseParam, and reports each reply to a VipAPICallback. get and post expect a BaseResult envelope
 * and deliver its data only when the shared config accepts its code; commonGet and commonPost
 * deliver the parsed object on any HTTP 200. The static sConfig is read when each reply arrives,
 * so setConfig affects replies received after the call.
 */
package com.renralia.gtb.api;

import java.net.HttpURLConnection;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

public class AQueryCallbackUtil {
	/**
	 * Default config: only code 200 succeeds, and the failure message is the status message
	 * unchanged.
	 */
	private static ManagerConfig sConfig = new ManagerConfig();

	private AQueryCallbackUtil() {

	}

	/**
	 * 配置
	 * 
	 * @param config
	 */
	public static void setConfig(ManagerConfig config) {
		// Null is ignored, so the previous config stays in effect.
		if (config == null)
			return;

		synchronized (AQueryCallbackUtil.class) {
			sConfig = config;
		}
	}

	/**
	 * GET方式请求
	 * 
	 * @param url  请求URL
	 * @param param  请求参数
	 * @param type 返回对象类
	 */
	public static <T, R extends BaseResult<T>> void get(String url,
			final BaseParam param, Class<R> type,
			final VipAPICallback callBack) {
		AQuery aq = new AQuery(com.renralia.gtb.base.BaseApplication.getAppContext());
		ParametersUtils paramUtil = new ParametersUtils(param);
		// For GET the parameters are placed in the URL, and the header map is handed to the
		// callback.
		aq.ajax(paramUtil.getReqURL(url), type, new VipAjaxCallback<R>(paramUtil
				.getHeaderMap()) {
			@Override
			public void callback(String url, R object, AjaxStatus status) {
				processDataResult(object, status, callBack);
			}
		});
	}

	/**
	 * POST方式请求
	 * 
	 * @param url  请求URL
	 * @param param  请求参数
	 * @param type 返回对象类
	 */
	public static <T, R extends BaseResult<T>> void post(String url,
			final BaseParam param, Class<R> type,
			final VipAPICallback callBack) {
		AQuery aq = new AQuery(com.renralia.gtb.base.BaseApplication.getAppContext());
		ParametersUtils paramUtil = new ParametersUtils(param);
		// For POST the request map is sent as form parameters instead of being placed in the URL.
		aq.ajax(url, paramUtil.getReqMap(), type, new VipAjaxCallback<R>(
				paramUtil.getHeaderMap()) {
			@Override
			public void callback(String url, R object, AjaxStatus status) {
				processDataResult(object, status, callBack);
			}
		});
	}

	
	@SuppressWarnings("unchecked")
	private static <T, R extends BaseResult<T>> void processDataResult(
			R result, final AjaxStatus status,
			final VipAPICallback callBack) {
		try {
			Object data = null;
			boolean isSuccess = false;
			// Example: HTTP 200 with code 90003 and desc "bad token" sets the status to 90003 with
			// that message and calls onFailed. Any other HTTP code goes straight to
			// onNetWorkError.
			if (HttpURLConnection.HTTP_OK == status.getCode()) {
				if (result == null) {
					// A 200 reply that could not be parsed into R is reported through onFailed as
					// a transform error.
					status.code(AjaxStatus.TRANSFORM_ERROR);
				} else if (sConfig.isAPISuccessCode(result.code)) {
					isSuccess = true;
					data = result.data;
				} else {
					status.code(result.code).message(result.desc);
				}
				if (isSuccess) {
					callBack.onSuccess(data);
				} else {
					status.message(sConfig.getFailedMessage(status));
					callBack.onFailed(status);
				}
			} else {
				callBack.onNetWorkError(status);
			}
		} catch (Throwable e) {
			// Exceptions thrown by the callback are rethrown wrapped, with the original as the
			// cause.
			throw new RuntimeException(
					"VipAPICallback 's methods invoke error", e);
		}
	}

	/**
	 * GET方式请求，返回对象直接为type生成
	 * 
	 * @param url
	 * @param param
	 * @param type
	 * @param callBack
	 */
	public static <T> void commonGet(String url, final BaseParam param,
			Class<T> type, final VipAPICallback callBack) {
		AQuery aq = new AQuery(com.renralia.gtb.base.BaseApplication.getAppContext());
		ParametersUtils paramUtil = new ParametersUtils(param);
		aq.ajax(paramUtil.getReqURL(url), type, new VipAjaxCallback<T>(
				paramUtil.getHeaderMap()) {
			@Override
			public void callback(String url, T object, AjaxStatus status) {
				processCommonResult(object, status, callBack);
			}
		});
	}

	/**
	 * POST方式请求，返回对象直接为type生成
	 * 
	 * @param url
	 * @param param
	 * @param type
	 * @param callBack
	 */
	public static <T> void commonPost(String url, final BaseParam param,
			Class<T> type, final VipAPICallback callBack) {
		AQuery aq = new AQuery(com.renralia.gtb.base.BaseApplication.getAppContext());
		ParametersUtils paramUtil = new ParametersUtils(param);
		aq.ajax(url, paramUtil.getReqMap(), type, new VipAjaxCallback<T>(
				paramUtil.getHeaderMap()) {
			@Override
			public void callback(String url, T object, AjaxStatus status) {
				processCommonResult(object, status, callBack);
			}
		});
	}

	
	private static <T> void processCommonResult(T result,
			final AjaxStatus status, final VipAPICallback callBack) {
		try {
			// There is no envelope check here: any 200 reply goes to onSuccess, even a null
			// object.
			if (HttpURLConnection.HTTP_OK == status.getCode()) {
				callBack.onSuccess(result);
			} else {
				status.message(sConfig.getFailedMessage(status));
				callBack.onFailed(status);
			}
		} catch (Throwable e) {
			throw new RuntimeException(
					"VipAPICallback 's methods invoke error", e);
		}
	}
}
