/*
 * Defines broadcast action names, each built from this class's fully qualified name plus a dot and
 * the action word, which keeps them apart from action strings built with any other prefix;
 * SessionController.logout sends SESSION_LOGOUT.
 */
package com.velroria.gtb.session.controller;

public class SessionActionConstants {
	// 注册
	private static final String PREFIX = SessionActionConstants.class.getName() + ".";
	public static final String SESSION_REGISTER_SUCCESS = PREFIX + "SESSION_REGISTER_SUCCESS";

	// 登录
	public static final String SESSION_LOGIN_SUCCESS = PREFIX + "SESSION_LOGIN_SUCCESS";
	public static final String SESSION_LOGIN_FAILURE = PREFIX + "SESSION_LOGIN_FAILURE";
	
	// 微信登录
	public static final String SESSION_WEIXIN_LOGIN_SUCCESS = PREFIX + "SESSION_WEIXIN_LOGIN_SUCCESS";
	

	// 退出
	public static final String SESSION_LOGOUT = PREFIX + "SESSION_LOGOUT";
}
