/*
 * Profile fields: nickname, user name, company, mobile and an isWX flag.
 */
package com.velroria.gtb.model.entity.usercenter;

public class UserInfoModel {

	public String nickName;
	public String userName;
	public String company;
	public String mobile;
	public boolean isWX;
}
