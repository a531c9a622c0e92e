/*
 * Holds numeric error codes for the session module.
 */
package com.velroria.gtb.session.common;

public class ErrorCode {
	
	/** 邀请码不能为空   */
	public static final int CODE_NULL_INVITECODE = 200014;


}
