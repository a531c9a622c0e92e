/*
 * Token response fields: access and refresh tokens, expiry, openid and scope, plus a local save
 * time.
 */
package com.velroria.gtb.model.entity.session;

public class WXGetTokenEntity {

	public String access_token;
	public long expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
	public long save_time;// 当前系统获取token时的当前秒时间

}
