/*
 * Default success and message rules read by AQueryCallbackUtil. A subclass can override either
 * method and be installed with setConfig.
 */
package com.renralia.gtb.api;

import com.androidquery.callback.AjaxStatus;

public class ManagerConfig {
	/**
	 * 错误信息缺省为status中的信息
	 * @param status
	 */
	public String getFailedMessage(AjaxStatus status) {
		return status.getMessage();
	}

	/**
	 * 成功状态编码默认为200
	 * @param code 获得成功标识
	 */
	public boolean isAPISuccessCode(int code) {
		return ServerError.SERVER_ERROR_NO_ERROR == code;
	}
}
