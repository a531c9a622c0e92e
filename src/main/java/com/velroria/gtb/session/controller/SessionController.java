/*
 * Wraps the SessionManager calls for login, logoff, registration, logon, WeChat login, password
 * recovery and verification codes, giving each one a callback adapter that forwards failures to
 * the caller. On success, every path except sendRandomCode goes through onLoginSuccess. That
 * method casts the result to UserEntity, marks it for auto-login and stores it with
 * UserEntityKeeper before the caller's onSuccess runs. A WXLoginParam kept on the controller
 * carries the invite code, mobile and valid code from earlier screens into later WeChat requests.
 * logout clears the stored user and location, then broadcasts SESSION_LOGOUT.
 */
package com.velroria.gtb.session.controller;

import android.content.Context;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.statistics.util.PreferencesUtils;
import com.velroria.gtb.GTBApplication;
import com.velroria.gtb.R;
import com.velroria.gtb.api.ErrorCode;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.session.UserEntity;
import com.velroria.gtb.model.request.session.FindPasswordParam;
import com.velroria.gtb.model.request.session.LoginParam;
import com.velroria.gtb.model.request.session.LogonParam;
import com.velroria.gtb.model.request.session.SendCodeParam;
import com.velroria.gtb.model.request.session.WXLoginParam;
import com.velroria.gtb.model.response.session.UserResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.session.SessionCreator;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.session.flow.ISessionFlow;
import com.velroria.gtb.session.manager.SessionManager;
import com.velroria.gtb.session.otherplatform.wxapi.WXAuth;
import com.velroria.gtb.utils.DeviceUtils;
import com.velroria.gtb.view.SimpleProgressDialog;

public class SessionController {

	/**
	 * Both collaborators are fetched from SessionCreator once, when the controller is constructed.
	 */
	protected SessionManager mSessionManager = SessionCreator.getSessionManager();
	protected ISessionFlow mSessionFlow = SessionCreator.getSessionFlow();
	

	/*****************************************************************
	 * 微信登录 - 微信注册用到
	 ********************************/
	private WXLoginParam currentWXLoginParam;
	
	/**
	 * Stores the param whose inviteCode, and for wxLoginAgain also mobile and validCode, is copied
	 * into later WeChat requests; while it is null nothing is copied.
	 */
	public void setCurrentWXLoginParam(WXLoginParam currentWXLoginParam) {
		this.currentWXLoginParam = currentWXLoginParam;
	}

	public WXLoginParam getCurrentWXLoginParam() {
		return currentWXLoginParam;
	}
	
	/*****************************************************************
	 * 通用登录
	 ****************************************************************/
	/**
	 * 通用登陆
	 * 
	 * @param loginParam
	 * @param callBack
	 **/
	public void login(LoginParam loginParam, final GtbAPICallBack callBack) {
		// Success goes through onLoginSuccess, so the user is stored before callBack.onSuccess;
		// failure and no-result are forwarded unchanged.
		mSessionManager.login(loginParam, new GtbAPICallBack() {
			@Override
			public void onSuccess(Object result) {
				// 1. 登陆成功
				onLoginSuccess(result, callBack);
			}

			@Override
			public void onFailed(Object result) {
				// 2. 登陆失败
				callBack.onFailed(result);
			}

			@Override
			public void onNoneResult() {
				super.onNoneResult();
				callBack.onNoneResult();
			}
			
		});
	}
	
	/**
	 * 退出登陆
	 * @param callBack
	 */
	public void logOff(final GtbAPICallBack callBack) {
		// A successful logoff result is also passed to onLoginSuccess, so it is cast to UserEntity
		// and stored exactly like a login result.
		mSessionManager.logOff(new GtbAPICallBack() {
			@Override
			public void onSuccess(Object result) {
				// 1. 退出成功
				onLoginSuccess(result, callBack);
			}

			@Override
			public void onFailed(Object result) {
				// 2. 退出失败
				callBack.onFailed(result);
			}

			@Override
			public void onNoneResult() {
				super.onNoneResult();
				callBack.onNoneResult();
			}
			
		});
	}

	/*****************************************************************
	 * 注册和忘记密码
	 ********************************/

	public void register(LoginParam registerParam, final GtbAPICallBack callBack) {
		mSessionManager.register(registerParam, new GtbAPICallBack() {
			@Override
			public void onSuccess(Object result) {
				// 1. 成功
				onLoginSuccess(result, callBack);
			}

			@Override
			public void onFailed(Object object) {
				// 2. 失败
				callBack.onFailed(object);
			}

			@Override
			public void onNoneResult() {
				super.onNoneResult();
				callBack.onNoneResult();
			}
			
		});
	}
	
	/**
	 * Unlike login and register, this adapter does not override onNoneResult, so a no-result
	 * response is not forwarded to callBack here.
	 */
	public void logon(LogonParam logonParam, final GtbAPICallBack callBack) {
		mSessionManager.logon(logonParam, new GtbAPICallBack() {
			@Override
			public void onSuccess(Object result) {
				// 1. 成功
				onLoginSuccess(result, callBack);
			}

			@Override
			public void onFailed(Object object) {
				// 2. 失败
				callBack.onFailed(object);
			}
		});
	}
	
	// 启动微信登录
	public void startWeiXinLogin(Context context) {
		WXAuth wxAuth = new WXAuth(context);
		// When start returns false authorization did not launch; the toast then depends on whether
		// WeChat is installed, and the progress dialog is dismissed in both cases.
		if (!wxAuth.start()) {
			if (WXAuth.isWXAppInstalled(context)) {
				ToastUtils.showToast(context.getString(R.string.weixin_login_fail_toast));
				SimpleProgressDialog.dismiss();
			} else {
				ToastUtils.showToast(context.getString(R.string.weixin_notinstall_toast));
				SimpleProgressDialog.dismiss();
			}
		}
	}
	
	// 微信登录接口调用
	public void wxLogin(final Context context, final String code) {
		// Builds the request from the WeChat code, device id and local IP, then shows a progress
		// dialog; on success it toasts, broadcasts ACTION_WEIXIN_SUCCESS_AFTER and opens the home
		// page.
		WXLoginParam loginParam = new WXLoginParam();
		loginParam.code = code;
		// An exception while reading the device id is swallowed, leaving uniqueId unset, and the
		// login still proceeds.
		try {
			loginParam.uniqueId = DeviceUtils.getDeviceId(context);
		} catch (Exception e) {
		}
		loginParam.intranetIP = String.valueOf(DeviceUtils.getLocalIpAddress(context));
		// Only inviteCode is copied from the stored WeChat param here; mobile and validCode stay
		// unset.
		if (SessionCreator.getSessionController().getCurrentWXLoginParam() != null) {
			loginParam.inviteCode = SessionCreator.getSessionController().getCurrentWXLoginParam().inviteCode;
		}
		SimpleProgressDialog.show(context);
		wxLogin(loginParam, new GtbAPICallBack("1") {

			@Override
			public void onSuccess(Object result) {
				ToastUtils.showToast("登录成功");
				LocalBroadcasts.sendLocalBroadcast("ACTION_WEIXIN_SUCCESS_AFTER");
				ProductCreator.getProductFlow().enterHomePage(context);
			}
			
			@Override
			public void onFailed(Object object) {
				// The failure object is cast to UserResult, and its code selects one of the two
				// branches below.
				UserResult userResult = (UserResult)object;
				ToastUtils.showToast("");
				ToastUtils.cancelToast();
				// BLACKLIST_WEIXIN_LOGIN shows the server's desc. Any other code saves the WeChat code under
				// "weixincode" and opens the authorization page.
				if (userResult.code == ErrorCode.BLACKLIST_WEIXIN_LOGIN) {
					ToastUtils.showToast(userResult.desc);
				} else {
					PreferencesUtils.addConfigInfo(context, "weixincode", code);
					SessionCreator.getSessionFlow().enterUserAccredit(context);
				}
			}

			@Override
			public void onNoneResult() {
				ToastUtils.showToast("登录失败");
			}
		});
	}
	
	/**
	 * Retries WeChat login with inviteCode, mobile and validCode from the stored param; unlike the
	 * first attempt, an exception from getDeviceId is not caught and propagates to the caller.
	 */
	public void wxLoginAgain(final Context context, final String code) {
		WXLoginParam loginParam = new WXLoginParam();
		loginParam.code = code;
		loginParam.uniqueId = DeviceUtils.getDeviceId(context);
		loginParam.intranetIP = String.valueOf(DeviceUtils.getLocalIpAddress(context));
		if (SessionCreator.getSessionController().getCurrentWXLoginParam() != null) {
			loginParam.inviteCode = SessionCreator.getSessionController().getCurrentWXLoginParam().inviteCode;
			loginParam.mobile = SessionCreator.getSessionController().getCurrentWXLoginParam().mobile;
			loginParam.validCode = SessionCreator.getSessionController().getCurrentWXLoginParam().validCode;
		}
		SimpleProgressDialog.show(context);
		wxLogin(loginParam, new GtbAPICallBack() {

			@Override
			public void onSuccess(Object result) {
				ToastUtils.showToast("登录成功");
				LocalBroadcasts.sendLocalBroadcast("ACTION_WEIXIN_SUCCESS_AFTER");
				ProductCreator.getProductFlow().enterHomePage(context);
			}
			
			@Override
			public void onFailed(Object object) {
				UserResult userResult = (UserResult)object;
				// Only USER_WXCODE_INVALID is handled, by starting WeChat authorization again. Other
				// failure codes get no feedback here.
				if (userResult.code == ErrorCode.USER_WXCODE_INVALID) {
					startWeiXinLogin(context);
				}
			}

			@Override
			public void onNoneResult() {
				ToastUtils.showToast("登录失败");
			}
		});
	}
	
	/**
	 * Shared by both WeChat variants: success stores the user through onLoginSuccess before the
	 * callback, while failure and no-result are forwarded as is.
	 */
	public void wxLogin(WXLoginParam wxLoginParam, final GtbAPICallBack callback) {
		mSessionManager.wxLogin(wxLoginParam, new GtbAPICallBack() {

			@Override
			public void onSuccess(Object result) {
				onLoginSuccess(result, callback);
			}

			@Override
			public void onFailed(Object result) {
				callback.onFailed(result);
			}
			
			@Override
			public void onNoneResult() {
				callback.onNoneResult();
			}
		});
	}
	
	/**********************************************************************************/
	
	// 登录成功后操作
	private void onLoginSuccess(Object result, GtbAPICallBack callBack) {
		// A success result that is not a UserEntity throws ClassCastException here, and a null
		// result passes the cast but then throws NullPointerException at setIsAuto.
		UserEntity userEntity = (UserEntity) result;
		userEntity.setIsAuto(true);
		// The user is written before callBack.onSuccess, so the caller's success handler, such as
		// enterHomePage in the WeChat flow, runs after the token is saved.
		saveAccessToken(userEntity);
		callBack.onSuccess(result);
	}
	
	public void saveAccessToken(UserEntity token) {
		UserEntityKeeper.writeAccessToken(token);
	}

	/*****************************************************************
	 * 发送随机码
	 ********************************/
	public void sendRandomCode(final SendCodeParam param, final GtbAPICallBack callBack) {
		// The code-send result is not treated as a user: it goes to onSendRandomCodeSuccess and
		// then to the caller, and no onNoneResult override is provided.
		mSessionManager.sendRandomCode(param, new GtbAPICallBack() {
			@Override
			public void onSuccess(Object result) {
				// 1. 成功
				onSendRandomCodeSuccess(result);
				callBack.onSuccess(result);
			}

			@Override
			public void onFailed(Object object) {
				// 2. 失败
				callBack.onFailed(object);
			}
		});
	}

	/**
	 * Empty hook run on each successful code send, before the caller's onSuccess; subclasses can
	 * override it.
	 */
	public void onSendRandomCodeSuccess(Object result) {
	}
	
	
	/*****************************************************************
	 * 退出
	 ********************************/
	
	public void logout(){
		// Clears the stored user and cached location and resets GTBApplication.isFist before
		// broadcasting, so receivers of SESSION_LOGOUT observe the cleared state.
		UserEntityKeeper.clear();
		LocationHelper.getInstance().clearLocation();
		GTBApplication.isFist = false;
		LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
	}
	
	public void findPassword(FindPasswordParam param, final GtbAPICallBack callBack) {
		// A successful password recovery is handled as a login: the returned user is stored
		// through onLoginSuccess.
		mSessionManager.findPassword(param, new GtbAPICallBack() {
			@Override
			public void onSuccess(Object result) {
				// 1. 成功
				onLoginSuccess(result, callBack);
			}

			@Override
			public void onFailed(Object object) {
				// 2. 失败
				callBack.onFailed(object);
			}
		});
	}
}
