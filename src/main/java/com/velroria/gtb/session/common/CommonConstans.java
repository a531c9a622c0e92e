/*
 * Integer type codes that distinguish login, registration and mobile binding.
 */
package com.velroria.gtb.session.common;

public class CommonConstans {
	
	/** 登录 */
	public static final int CODE_TYPE_LOGIN = 1;
	/** 注册   */
	public static final int CODE_TYPE_REGISTER = 2;
	/** 绑定手机 */
	public static final int CODE_TYPE_BIND_MOBILE = 3;
	
}
