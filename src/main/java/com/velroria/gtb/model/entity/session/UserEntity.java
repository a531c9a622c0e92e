/*
 * Session user record: id, token, mobile, user name, login type, auto-login flag, nickname, avatar
 * path, and purchase-guide and registration flags. Accessors are plain getters and setters with no
 * checks. The public fields id, crm, nick_name, pic, buyReadingPath and registerFlag can also be
 * set directly, bypassing the setters.
 */
package com.velroria.gtb.model.entity.session;

public class UserEntity {
	public String id;
	/**
	 * Private, so the token is read and written only through getToken and setToken.
	 */
	private String token;
	private String mobile;
	private String userName;
	private String loginType;
	/**
	 * Starts true, and setIsAuto is the only way to change it because the field is private.
	 */
	private boolean isAuto = true;
	public String crm;
	public String nick_name;
	public String pic;

	public String buyReadingPath; // 购买流程指引 1.购买合同流程 2.采购会流程
	/**
	 * No accessor exists, so it is read and written only as a public field.
	 */
	public boolean registerFlag; // 注册/微信登录 true:手机号已注册 false:没注册,要跳注册页

	public String getBuyReadingPath() {
		return buyReadingPath;
	}

	public void setBuyReadingPath(String buyReadingPath) {
		this.buyReadingPath = buyReadingPath;
	}

	public String getCrm() {
		return crm;
	}

	public void setCrm(String crm) {
		this.crm = crm;
	}

	/**
	 * 设置显示着服务器显示的用户名
	 *
	 * @param nick_name
	 */
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	/**
	 * 服务器返回的用户名
	 *
	 * @return
	 */
	public String getNick_name() {
		return nick_name;
	}

	/**
	 * 设置用户头像的路径
	 *
	 * @param pic
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * 服务器返回的用户头像
	 *
	 * @return
	 */
	public String getPic() {
		return pic;
	}

	public String getLoginType() {
		return loginType;
	}

	/**
	 * 服务器返回的手机号
	 *
	 * @return
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * 服务器返回的token
	 *
	 * @return
	 */
	public String getToken() {
		return token;
	}

	/**
	 * 服务器返回的用户名称
	 *
	 * @return
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Returns the auto-login flag, whose setter is named setIsAuto.
	 */
	public boolean isAuto() {
		return isAuto;
	}

	/**
	 * 设置是否自动登录到app里面去
	 *
	 * @param isAuto
	 */
	public void setIsAuto(boolean isAuto) {
		this.isAuto = isAuto;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
