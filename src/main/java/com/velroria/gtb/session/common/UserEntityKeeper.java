/*
 * Keeps the logged-in user in a static cache backed by the "com_gtb_session" SharedPreferences
 * file. writeAccessToken saves the user's fields and replaces the cache. readAccessToken serves
 * the cache while its token is non-empty and otherwise rebuilds it from preferences. clear drops
 * both the cache and the file's contents.
 */
package com.velroria.gtb.session.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renralia.gtb.base.BaseApplication;
import com.velroria.gtb.model.entity.session.UserEntity;

public class UserEntityKeeper {
	
	/** 用户实体  */
	private static UserEntity mUserEntity;

	/**
	 * 用户xml文件名
	 */
	private static final String PREFERENCES_NAME = "com_gtb_session";

	// /////////////////////////////////////////////////////////////////////////
	// ////////////////////// AccessToken ///////////////////////////
	// /////////////////////////////////////////////////////////////////////////

	/** 用户token  */
	private static final String KEY_USER_TOKEN = "token";
	/** 用户名id  */
	private static final String KEY_USER_ID = "user_id";
	/** 用户是否是自动登录  */
	private static final String KEY_USER_ISAUTO = "isAuto";

	/** 用户登录方式  */
	private static final String KEY_USER_TYPE = "loginType";
	/** 用户的手机号  */
	private static final String KEY_USER_MOBILE = "mobile";
	/** 用户的用户名 */
	private static final String KEY_USER_NAME = "userName";
	/** 用户昵称  */
	private static final String NICK_NAME = "nick_name";
	/** 用户头像路径  */
	private static final String PIC = "pic";
	/** CRM  */
	private static final String KEY_CRM = "crm";

	public static void writeAccessToken(UserEntity entity) {
		// A null entity is ignored, and stored data and the cache stay as they were.
		if (entity == null) {
			return;
		}
		Context context = BaseApplication.getAppContext();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_USER_TOKEN, entity.getToken());
		editor.putString(KEY_USER_MOBILE, entity.getMobile());
		editor.putString(KEY_USER_NAME, entity.getUserName());
		editor.putString(KEY_USER_TYPE, entity.getLoginType());
		editor.putString(NICK_NAME, entity.getNick_name());
		editor.putString("buyReadingPath", entity.getBuyReadingPath());
		editor.putString(PIC, entity.getPic());
		// Every write marks the user as auto-login; only readAccessToken with nothing stored
		// yields false.
		editor.putBoolean(KEY_USER_ISAUTO, true);
		editor.putString(KEY_USER_ID, entity.id);
		// A null crm is not written, so a crm stored earlier stays in the file while the cache
		// holds the new entity with null.
		if (entity.getCrm() != null)
		editor.putString(KEY_CRM, entity.getCrm());
		// commit writes synchronously, so the file is updated before the cache is replaced.
		editor.commit();
		mUserEntity = entity;
	}

	public static UserEntity readAccessToken() {

		// An empty token makes every call reread preferences. For example, after clear or before
		// any login, each call builds a new entity with "" strings and isAuto false.
		if (mUserEntity != null
				&& !TextUtils.isEmpty(mUserEntity.getToken())) {
			return mUserEntity;
		}
		mUserEntity = new UserEntity();
		Context context = BaseApplication.getAppContext();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		mUserEntity.setToken(pref.getString(KEY_USER_TOKEN, ""));
		mUserEntity.setIsAuto(pref.getBoolean(KEY_USER_ISAUTO, false));
		mUserEntity.setLoginType(pref.getString(KEY_USER_TYPE, ""));
		mUserEntity.setMobile(pref.getString(KEY_USER_MOBILE, ""));
		mUserEntity.setUserName(pref.getString(KEY_USER_NAME, ""));
		mUserEntity.setNick_name(pref.getString(NICK_NAME, ""));
		mUserEntity.setPic(pref.getString(PIC, ""));
		mUserEntity.setBuyReadingPath(pref.getString("buyReadingPath", ""));
		mUserEntity.id = pref.getString(KEY_USER_ID, "");
		mUserEntity.setCrm(pref.getString(KEY_CRM, ""));
		return mUserEntity;
	}

	public static void clear() {
		mUserEntity = null;
		Context context = BaseApplication.getAppContext();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Removes every key in the file, including any written by other code, not only the ones
		// set above.
		editor.clear();
		editor.commit();
	}

}
