package com.velroria.gtb.stub;

import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.util.Map;

/**
 * Session endpoints (SessionManager's calls): SMS codes, password login, register, token
 * auto-login, WeChat login, password reset and log-off.
 *
 * Codes the app reads (api/ErrorCode and the session screens): 300004 a code for the phone is
 * still valid; 200011 phone already registered (the register screen goes to login); 200012 SMS
 * code wrong or expired; 200014 no invite code; 200020 WeChat authorization invalid (the app
 * starts WeChat again); 400001 token missing/unknown (the app logs out). Plain failures the app
 * only toasts: 200001 bad or missing parameter, 200003 wrong password, 200013 phone not
 * registered.
 */
final class SessionApi {

    static final int CODE_BAD_PARAM = 200001;
    static final int CODE_WRONG_PASSWORD = 200003;
    static final int CODE_PHONE_REGISTERED = 200011;
    static final int CODE_BAD_SMS_CODE = 200012;
    static final int CODE_NOT_REGISTERED = 200013;
    static final int CODE_NO_INVITE_CODE = 200014;
    static final int CODE_WX_INVALID = 200020;
    static final int CODE_SMS_ALREADY_SENT = 300004;

    /** SendCodeParam.codeType values. */
    static final int CODE_TYPE_FIND_PASSWORD = 1;
    static final int CODE_TYPE_REGISTER = 2;
    static final int CODE_TYPE_WECHAT = 3;

    /** UserEntity.loginType values this stub hands out. */
    static final String LOGIN_TYPE_PHONE = "1";
    static final String LOGIN_TYPE_WECHAT = "2";

    private final StubServer server;
    private final Store store;

    private SessionApi(StubServer server) {
        this.server = server;
        this.store = server.store();
    }

    static void register(StubServer server) {
        SessionApi api = new SessionApi(server);
        server.route("getValidCode", api::getValidCode);
        server.route("loginByPassword", api::loginByPassword);
        server.route("login", api::register);
        server.route("logon", api::logon);
        server.route("weixloginByPasswordinLogin", api::wxLogin);
        server.route("updatePassword", api::updatePassword);
        server.routeLoggedIn("logOff", api::logOff);
    }

    /** The user as the app's UserEntity, its guide path (buyReadingPath) made an address. */
    private Map<String, Object> entity(Store.User user, String token, boolean registerFlag) {
        Map<String, Object> entity = user.toEntity(token, registerFlag);
        entity.put("buyReadingPath", server.url(user.buyReadingPath));
        return entity;
    }

    /** A mainland mobile number as the app checks it: 11 digits starting with 1. */
    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static Reply badMobile(String mobile) {
        return Reply.fail(CODE_BAD_PARAM, mobile.isEmpty() ? "请输入手机号码" : "请输入正确的手机号码");
    }

    private static Reply badCode() {
        return Reply.fail(CODE_BAD_SMS_CODE, "验证码错误或已过期，请重新获取");
    }

    /**
     * getValidCode (SendCodeParam: mobile, codeType). codeType 1 = find password (the phone must
     * be registered), 2 = register (it must not be), 3 = WeChat accredit (either). Makes a
     * 6-digit code valid for 5 minutes. data (and isNeedInvite) is "1" when the phone already
     * has an account and "0" when it is new, so UserAccreditActivity shows the invite field.
     */
    private Reply getValidCode(Request req) {
        String mobile = req.text("mobile");
        if (!isMobile(mobile)) {
            return badMobile(mobile);
        }
        int codeType;
        try {
            codeType = Integer.parseInt(req.text("codeType"));
        } catch (NumberFormatException e) {
            codeType = 0;
        }
        if (codeType != CODE_TYPE_FIND_PASSWORD && codeType != CODE_TYPE_REGISTER && codeType != CODE_TYPE_WECHAT) {
            return Reply.fail(CODE_BAD_PARAM, "验证码类型有误");
        }
        boolean registered = store.user(mobile) != null;
        if (codeType == CODE_TYPE_REGISTER && registered) {
            return Reply.fail(CODE_PHONE_REGISTERED, "该手机号已注册，请直接登录");
        }
        if (codeType == CODE_TYPE_FIND_PASSWORD && !registered) {
            return Reply.fail(CODE_NOT_REGISTERED, "该手机号尚未注册，请先注册");
        }
        if (store.pendingCode(mobile) != null) {
            return Reply.fail(CODE_SMS_ALREADY_SENT, "短信已发送，请稍后再试");
        }
        store.makeCode(mobile, codeType);
        String needInvite = registered ? "1" : "0";
        return Reply.ok("验证码已发送", needInvite).with("isNeedInvite", needInvite);
    }

    /** loginByPassword (LoginParam: mobile, password = MD5 hex). A fresh token per login. */
    private Reply loginByPassword(Request req) {
        String mobile = req.text("mobile");
        String password = req.text("password");
        if (!isMobile(mobile)) {
            return badMobile(mobile);
        }
        if (password.isEmpty()) {
            return Reply.fail(CODE_BAD_PARAM, "请输入密码");
        }
        Store.User user = store.user(mobile);
        if (user == null) {
            return Reply.fail(CODE_NOT_REGISTERED, "该手机号尚未注册，请先注册");
        }
        if (user.password == null || !user.password.equalsIgnoreCase(password)) {
            return Reply.fail(CODE_WRONG_PASSWORD, "手机号或密码错误");
        }
        return Reply.ok("登录成功", entity(user, store.newToken(user), true));
    }

    /**
     * login = register (LoginParam: mobile, validCode, inviteCode, password = MD5 hex). Checks
     * the SMS code, creates the user and logs it in. registerFlag is false: the phone had no
     * account before this call.
     */
    private Reply register(Request req) {
        String mobile = req.text("mobile");
        String password = req.text("password");
        String inviteCode = req.text("inviteCode");
        if (!isMobile(mobile)) {
            return badMobile(mobile);
        }
        if (store.user(mobile) != null) {
            return Reply.fail(CODE_PHONE_REGISTERED, "该手机号已注册，请直接登录");
        }
        if (password.isEmpty()) {
            return Reply.fail(CODE_BAD_PARAM, "请输入密码");
        }
        if (inviteCode.isEmpty()) {
            return Reply.fail(CODE_NO_INVITE_CODE, "请输入邀请码");
        }
        if (!store.codeMatches(mobile, req.text("validCode"))) {
            return badCode();
        }
        store.useCode(mobile);
        Store.User user = store.createUser(mobile, password.toLowerCase(), inviteCode, LOGIN_TYPE_PHONE);
        return Reply.ok("注册成功", entity(user, store.newToken(user), false));
    }

    /** logon (LogonParam: token): auto-login with a stored token; the same token comes back. */
    private Reply logon(Request req) {
        String token = req.text("token");
        Store.User user = store.userByToken(token);
        if (user == null) {
            return Reply.fail(StubServer.CODE_TOKEN_INVALID, "您的登录信息已过期，请重新登录");
        }
        return Reply.ok("登录成功", entity(user, token, true));
    }

    /**
     * weixloginByPasswordinLogin (WXLoginParam: code, mobile, validCode, inviteCode). The code
     * names a WeChat user (Store.wxUser), who only means something once bound to a phone:
     * - with mobile and validCode: checks the SMS code, then binds the code's WeChat user to that
     *   phone's user (creating one, which needs an invite code, if the phone is new) and logs in;
     * - with the code alone: logs in the user its WeChat user was bound to, else 200020.
     */
    private Reply wxLogin(Request req) {
        String wxCode = req.text("code");
        String mobile = req.text("mobile");
        String validCode = req.text("validCode");
        if (wxCode.isEmpty()) {
            return Reply.fail(CODE_WX_INVALID, "微信授权失效");
        }
        if (mobile.isEmpty() && validCode.isEmpty()) {
            Store.User bound = store.userByWxCode(wxCode);
            if (bound == null) {
                return Reply.fail(CODE_WX_INVALID, "微信授权失效");
            }
            return Reply.ok("登录成功", entity(bound, store.newToken(bound), true));
        }
        if (!isMobile(mobile)) {
            return badMobile(mobile);
        }
        if (validCode.isEmpty()) {
            return Reply.fail(CODE_BAD_PARAM, "请输入验证码");
        }
        Store.User user = store.user(mobile);
        String inviteCode = req.text("inviteCode");
        if (user == null && inviteCode.isEmpty()) {
            return Reply.fail(CODE_NO_INVITE_CODE, "请输入邀请码");
        }
        if (!store.codeMatches(mobile, validCode)) {
            return badCode();
        }
        store.useCode(mobile);
        boolean existed = user != null;
        if (!existed) {
            user = store.createUser(mobile, null, inviteCode, LOGIN_TYPE_WECHAT);
        }
        store.bindWxCode(wxCode, user);
        return Reply.ok("登录成功", entity(user, store.newToken(user), existed));
    }

    /**
     * updatePassword (FindPasswordParam: mobile, validCode, password = MD5 hex). Sets the new
     * password, ends the user's other sessions and logs in with a new token.
     */
    private Reply updatePassword(Request req) {
        String mobile = req.text("mobile");
        String password = req.text("password");
        if (!isMobile(mobile)) {
            return badMobile(mobile);
        }
        Store.User user = store.user(mobile);
        if (user == null) {
            return Reply.fail(CODE_NOT_REGISTERED, "该手机号尚未注册，请先注册");
        }
        if (password.isEmpty()) {
            return Reply.fail(CODE_BAD_PARAM, "请输入新密码");
        }
        if (!store.codeMatches(mobile, req.text("validCode"))) {
            return badCode();
        }
        store.useCode(mobile);
        user.password = password.toLowerCase();
        store.dropTokensOf(user);
        return Reply.ok("密码修改成功", entity(user, store.newToken(user), true));
    }

    /**
     * logOff (token only; 400001 if unknown, checked by routeLoggedIn). Ends this token. data is
     * the user with an empty token: the app's logOff success stores what it gets as the current
     * user, and an empty token is what the app reads as "logged out".
     */
    private Reply logOff(Request req, Store.User user) {
        store.dropToken(req.text("token"));
        return Reply.ok("退出成功", entity(user, "", true));
    }
}
