/*
 * Sends each login or account request as a POST through RequestUtil's shared instance, naming the
 * reply class to parse into, and the result reaches the caller's callback. Every method except
 * sendRandomCode parses into UserResult. The class holds no state, so its calls can be made in any
 * order and each stands alone.
 */
package com.velroria.gtb.session.manager;

import com.renralia.gtb.api.BaseParam;
import com.velroria.gtb.api.APIConfig;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.api.RequestUtil;
import com.velroria.gtb.model.request.session.FindPasswordParam;
import com.velroria.gtb.model.request.session.LoginParam;
import com.velroria.gtb.model.request.session.LogonParam;
import com.velroria.gtb.model.request.session.SendCodeParam;
import com.velroria.gtb.model.request.session.WXLoginParam;
import com.velroria.gtb.model.response.session.SendCodeResult;
import com.velroria.gtb.model.response.session.UserResult;

/**
 * 登录注册相关接口管理类
 */
public class SessionManager {

    /** 密码登录 */
    public void login(LoginParam param, GtbAPICallBack callBack) {
        RequestUtil.getInstance().post(APIConfig.SESSION_URL_LOGIN, param, UserResult.class, callBack);
    }

    /** 验证码注册 */
    public void register(LoginParam param, GtbAPICallBack callBack) {
        // Registration takes the same LoginParam type as password login, and only the endpoint
        // differs, so which fields the server needs is decided by that endpoint.
        RequestUtil.getInstance().post(APIConfig.SESSION_URL_LOGIN_REGISTER, param, UserResult.class, callBack);
    }

    /** 自动登录 */
    public void logon(LogonParam param, GtbAPICallBack callBack) {
        RequestUtil.getInstance().post(APIConfig.SESSION_URL_LOGON, param, UserResult.class, callBack);
    }

    /** 微信登录 */
    public void wxLogin(WXLoginParam param, GtbAPICallBack callBack) {
        RequestUtil.getInstance().post(APIConfig.SESSION_URL_WXLOGIN, param, UserResult.class, callBack);
    }

    /** 获取短信验证码 */
    public void sendRandomCode(SendCodeParam param, GtbAPICallBack callBack) {
        // The one call parsed into SendCodeResult instead of UserResult, so its callback receives
        // a different reply type.
        RequestUtil.getInstance().post(APIConfig.SESSION_URL_SENDCODE, param, SendCodeResult.class, callBack);
    }

    /** 找回密码 */
    public void findPassword(FindPasswordParam param, GtbAPICallBack callBack) {
        RequestUtil.getInstance().post(APIConfig.SESSION_URL_FINDPASSWORD, param, UserResult.class, callBack);
    }

    /** 注销 */
    public void logOff(GtbAPICallBack callBack) {
        // Takes no parameter from the caller: a fresh BaseParam is sent, so the request carries
        // only what BaseParam and RequestUtil supply.
        RequestUtil.getInstance().post(APIConfig.SESSION_URL_ZHUXIAO, new BaseParam(), UserResult.class, callBack);
    }
}
