/*
 * Walks the session screens under Robolectric against the server, driving real views: typing into
 * fields, clicking buttons and following each started screen with next(). loginScreen() starts
 * from the launcher with the welcome flag already set, so those tests begin at the login screen.
 * signIn() sets up a session directly where the sign-in flow itself is not under test. Results are
 * read from toasts, the next started screen, the SMS codes the server hands out, and the access
 * token that UserEntityKeeper stores. An empty token marks the signed-out state.
 */
package com.velroria.gtb.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.model.entity.session.UserEntity;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.product.ui.activity.LocationActivity;
import com.velroria.gtb.product.ui.activity.SettingActivity;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.session.ui.activity.FindPasswordActivity;
import com.velroria.gtb.session.ui.activity.LoadingActivity;
import com.velroria.gtb.session.ui.activity.LoginActivity;
import com.velroria.gtb.session.ui.activity.RegisterActivity;
import com.velroria.gtb.session.ui.activity.UserAccreditActivity;
import com.velroria.gtb.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in, registering, finding the password, the city choice and signing out, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTestSupport {

    /**
     * The account most tests sign in with. Its password is PASSWORD until the find-password test
     * changes it within that test.
     */
    private static final String PHONE = "13800000000";
    private static final String PASSWORD = "123456";

    private static Activity loginScreen() {
        drainStarted();
        // Marking the welcome pages as shown makes the launcher go to login instead of the welcome
        // pages. commit() writes synchronously, so the launcher sees the flag during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("welcome", 0).edit().putBoolean("welcomeShown", true).commit();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Activity login = next(loading);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static void login(Activity login, String phone, String password) {
        type(login, R.id.et_userName, phone);
        type(login, R.id.et_psw, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private static String token() {
        // The stored token is an empty string, not null, after a failed login or a logout, which
        // is what the isEmpty checks rely on.
        return UserEntityKeeper.readAccessToken().getToken();
    }

    @Test
    public void passwordLoginFromTheStartReachesTheCityChoiceOnFirstLogin() {
        Activity login = loginScreen();
        login(login, PHONE, PASSWORD);
        // A first login with no stored city goes to the city choice rather than the home page.
        assertEquals(LocationActivity.class, next(login).getClass());
        assertTrue(!token().isEmpty());
    }

    @Test
    public void loginShowsTheCodesMessages() {
        Activity login = loginScreen();
        // A five-digit number fails the local phone check, so the toast appears at once without a
        // request.
        login(login, "12345", PASSWORD);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A three-character password fails the local length check, whose message comes from a
        // string resource.
        login(login, PHONE, "123");
        assertEquals(login.getString(R.string.psw_length_check), ShadowToast.getTextOfLatestToast());
        login(login, PHONE, "654321");
        // A well-formed but wrong password reaches the server, so its rejection toast arrives
        // later and has to be waited for.
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(token().isEmpty());
    }

    @Test
    public void registerWithSmsCodeAndInviteThenSkipIdentity() {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_go_rigister).performClick();
        Activity register = next(login);
        assertEquals(RegisterActivity.class, register.getClass());
        String phone = "13900000001";
        type(register, R.id.et_rigister_userName, phone);
        register.findViewById(R.id.find_verifi_btn).performClick();
        // Sending the code swaps the send button for a countdown view. The countdown becoming
        // visible shows the send went through.
        waitUntil(() -> register.findViewById(R.id.ttv_rigister_caculate_time).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, register.findViewById(R.id.find_verifi_btn).getVisibility());

        // Picks a code that always differs from the one sent: if the server sent 000000, 111111 is
        // typed, otherwise 000000.
        type(register, R.id.find_verification_et, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        type(register, R.id.et_rigister_inviter, "8888");
        type(register, R.id.et_rigister_psw, "abcdef");
        register.findViewById(R.id.img_xieyi).performClick();
        register.findViewById(R.id.btn_register).performClick();
        // The server rejects the wrong code with a message about the code, and no session is
        // stored.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("验证码"));
        assertTrue(token().isEmpty());

        type(register, R.id.find_verification_et, server.smsCode(phone));
        register.findViewById(R.id.btn_register).performClick();
        // After a successful registration, a dialog offers the identity step. Its negative button
        // skips that step.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog identity = ShadowAlertDialog.getLatestAlertDialog();
        identity.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Skipping still leaves the new user signed in under the registered phone and goes on to
        // the city choice.
        assertEquals(LocationActivity.class, next(register).getClass());
        assertEquals(phone, UserEntityKeeper.readAccessToken().getMobile());
    }

    @Test
    public void findPasswordThenOnlyTheNewPasswordLogsIn() {
        Activity login = loginScreen();
        login.findViewById(R.id.btn_get_psw).performClick();
        Activity find = next(login);
        assertEquals(FindPasswordActivity.class, find.getClass());
        type(find, R.id.find_phone_et, PHONE);
        find.findViewById(R.id.find_verifi_btn).performClick();
        // This screen is not checked for a countdown. Instead, the server holding a code for the
        // phone shows the send happened.
        waitUntil(() -> server.smsCode(PHONE) != null);
        type(find, R.id.find_verification_et, server.smsCode(PHONE));
        type(find, R.id.find_password_et, "newpass1");
        find.findViewById(R.id.btn_commit).performClick();
        // The success toast comes from a string resource. Seeing it means the reset was accepted.
        waitUntil(() -> find.getString(R.string.set_psw_again).equals(ShadowToast.getTextOfLatestToast()));

        // Without clearing the stored user, the launcher would restore the session and skip the
        // login screen that loginScreen() asserts.
        UserEntityKeeper.clear();
        Activity again = loginScreen();
        // The old password must now fail at the server, and only newpass1 may still log in.
        login(again, PHONE, PASSWORD);
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(again, PHONE, "newpass1");
        assertEquals(LocationActivity.class, next(again).getClass());
    }

    @Test
    public void weChatSignInOfANewUserAsksForThePhoneThenGoesStraightIn() {
        Activity login = loginScreen();
        login.findViewById(R.id.tv_login_weixinLogin).performClick();
        // While WeChat is not reported as installed, the button only toasts and starts nothing.
        assertEquals(login.getString(R.string.weixin_notinstall_toast), ShadowToast.getTextOfLatestToast());

        // From here WeChat counts as installed, so the same click goes on to the WeChat entry
        // screen.
        WXAPIFactory.setTestWeChat(true, false);
        login.findViewById(R.id.tv_login_weixinLogin).performClick();
        assertEquals(WXEntryActivity.class, next(login).getClass());
        // For a WeChat user not yet known, the start after the entry screen is the phone-binding
        // screen.
        Activity accredit = next(login);
        assertEquals(UserAccreditActivity.class, accredit.getClass());
        String phone = "13900000002";
        type(accredit, R.id.et_accredit_mobile, phone);
        accredit.findViewById(R.id.btn_accredit_verification_code).performClick();
        waitUntil(() -> server.smsCode(phone) != null);
        type(accredit, R.id.et_accredit_verification_code, server.smsCode(phone));
        type(accredit, R.id.et_accredit_inviter, "8888");
        accredit.findViewById(R.id.btn_accredit_login).performClick();
        Activity location = next(accredit);
        assertEquals(LocationActivity.class, location.getClass());
        ListView cities = location.findViewById(R.id.lv_location_city);
        waitUntil(() -> cities.getAdapter().getCount() > 0);
        // Picking the first listed city ends the first sign-in at the home page.
        shadowOf(cities).performItemClick(0);
        assertEquals(HomePageActivity.class, next(location).getClass());

        // A second WeChat sign-in of the same user, now bound to the phone, skips both the phone
        // step and the city choice.
        UserEntityKeeper.clear();
        Activity again = loginScreen();
        again.findViewById(R.id.tv_login_weixinLogin).performClick();
        // Consumes the WeChat entry screen's start so the next read is the screen after it.
        next(again);
        assertEquals(HomePageActivity.class, next(again).getClass());
        assertEquals(phone, UserEntityKeeper.readAccessToken().getMobile());
    }

    @Test
    public void cityChoiceIsStoredForTheUserAndOpensTheHomePage() {
        signIn(PHONE, PASSWORD);
        Activity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ListView cities = location.findViewById(R.id.lv_location_city);
        waitUntil(() -> cities.getAdapter().getCount() > 0);
        // The first city's name is kept to compare with what gets stored for the user.
        String first = (String) cities.getAdapter().getItem(0);
        shadowOf(cities).performItemClick(0);
        Intent home = shadowOf(location).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());

        // Even after clearLocation(), the user's location info must still name the picked city and
        // carry an id.
        LocationHelper.getInstance().clearLocation();
        assertEquals(first, LocationHelper.getInstance().getUserLocationInfo().cityName);
        assertNotNull(LocationHelper.getInstance().getUserLocationInfo().cityId);
    }

    @Test
    public void aStoredLoginStartsAtTheCityChoiceUntilACityIsStoredThenAtHome() {
        signIn(PHONE, PASSWORD);
        // signIn() does not go through loginScreen(), so the welcome flag and the drain are done
        // here before the launcher is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("welcome", 0).edit().putBoolean("welcomeShown", true).commit();
        drainStarted();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(LocationActivity.class, next(loading).getClass());

        // Storing any city for the user switches the launcher's target from the city choice to the
        // home page.
        Area city = new Area();
        city.cityId = "1";
        city.cityName = "北京";
        LocationHelper.getInstance().addUserLocationInfo(city);
        Activity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(HomePageActivity.class, next(again).getClass());
    }

    @Test
    public void logOutFromSettingsReturnsToLogin() {
        signIn(PHONE, PASSWORD);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logging out empties the token at once, starts the login screen and finishes the settings
        // screen.
        setting.findViewById(R.id.btn_setting_logout).performClick();
        assertTrue(token().isEmpty());
        assertEquals(LoginActivity.class, next(setting).getClass());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void anExpiredTokenLogsOutToLogin() {
        signIn(PHONE, PASSWORD);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UserEntity user = UserEntityKeeper.readAccessToken();
        // Stores a token the server does not accept. The logOff request then goes out with it, and
        // the open screen is expected to move to login with the token emptied.
        user.setToken("expired");
        UserEntityKeeper.writeAccessToken(user);
        SessionCreator.getSessionController().logOff(new GtbAPICallBack());
        assertEquals(LoginActivity.class, next(setting).getClass());
        assertTrue(token().isEmpty());
    }
}
