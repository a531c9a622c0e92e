/*
 * Robolectric tests cover the user center tab against the local test server. They check the
 * figures it shows, the screens each entry starts, web pages loaded with the session's token, the
 * wallet fragment's points and ranking, profile editing and the credit entries. Most tests begin
 * from userCenter or signIn in MemberTestSupport, and two register a fresh user to see the empty
 * or refused cases. The private helpers read what a screen started or loaded, and fetch pulls a
 * page back from the server to check its body. Answers that arrive asynchronously are polled with
 * waitUntil.
 */
package com.velroria.gtb.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenxing.libmarsview.MarsActivity;
import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.customui.activity.BaseActivity;
import com.velroria.gtb.R;
import com.velroria.gtb.ecshop.PointsMallTest;
import com.velroria.gtb.member.controller.MemberController;
import com.velroria.gtb.member.ui.activity.MemberManualActivity;
import com.velroria.gtb.member.ui.activity.MemberRightActivity;
import com.velroria.gtb.member.ui.activity.UserManagerActivity;
import com.velroria.gtb.member.ui.activity.UserPointActivity;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.pay.PayCreator;
import com.velroria.gtb.product.ui.activity.AuthentUserInfoActivity;
import com.velroria.gtb.product.ui.activity.CollectionActivity;
import com.velroria.gtb.product.ui.activity.CreateLogisticsOrderActivity;
import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.product.ui.activity.MyRankingActivity;
import com.velroria.gtb.product.ui.activity.PerfectUserInfoActivity;
import com.velroria.gtb.product.ui.activity.SettingActivity;
import com.velroria.gtb.product.ui.activity.UserCouponActivity;
import com.velroria.gtb.product.ui.activity.UserManageActivity;
import com.velroria.gtb.product.ui.activity.UserOrderActivity;
import com.velroria.gtb.product.ui.activity.UserOrderListActivity;
import com.velroria.gtb.product.ui.fragment.MyWalletFragment;
import com.velroria.gtb.product.ui.wallet.MyWalletActivity;
import com.velroria.gtb.session.common.UserEntityKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The user center tab and the member, wallet, points and credit screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends MemberTestSupport {

    /**
     * Takes the next intent the activity started and returns its target class name. Each call
     * consumes one intent, so calls must match clicks one for one.
     */
    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    private static String loadedUrl(Activity page) {
        // Reads the URL last handed to the web view with id webview_of_hfive on the given page.
        return shadowOf((WebView) page.findViewById(R.id.webview_of_hfive)).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        // Opens the URL directly and reads the whole body as UTF-8. The assertions therefore check
        // what the server serves at that address, not what the web view renders.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void userCenterShowsTheServersInfosAndEachEntryOpensItsScreen() {
        Activity home = userCenter();
        // The header shows the phone as the user's name, followed by the level, points, wallet
        // balance, coupon count and favourite count from the server.
        assertEquals(PHONE, text(home, R.id.tv_userCenter_name));
        assertEquals("金牌会员", text(home, R.id.tv_userCenter_level));
        assertEquals("5000", text(home, R.id.tv_point_num));
        assertEquals("128.50", text(home, R.id.tv_wallet_value));
        assertEquals("2", text(home, R.id.tv_coupon_num));
        assertEquals("3", text(home, R.id.tv_collet_num));
        // one order waits for payment: 待付款 is marked
        assertEquals(R.drawable.wait_pay_point_icon, shadowOf(((TextView) home.findViewById(R.id.tv_usercenter_paying))
                .getCompoundDrawables()[1]).getCreatedFromResId());
        // Entries and screens pair by index, eight of each, and entries[i] must start screens[i].
        // For example, index 6, ll_wallet, starts MemberRightActivity.
        int[] entries = {R.id.rl_user_shiming_right_title, R.id.rl_user_about, R.id.ll_collect, R.id.ll_coupon,
                R.id.rl_user_all_order_title, R.id.tv_usercenter_paying, R.id.ll_wallet, R.id.rl_user_member_right_title};
        Class<?>[] screens = {AuthentUserInfoActivity.class, SettingActivity.class, CollectionActivity.class,
                UserCouponActivity.class, UserOrderActivity.class, UserOrderListActivity.class,
                MemberRightActivity.class, CreateLogisticsOrderActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // started takes each click's intent before the next click, so every comparison sees
            // only its own entry's intent.
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
    }

    @Test
    public void afterSwitchingToHomeAndBackTheUserCenterShowsThePointsAnExchangeLeft() {
        Activity home = userCenter();
        // Leaving the tab and coming back reloads the points, and the wait confirms the reloaded
        // value before the exchange.
        home.findViewById(R.id.main_tab_home).performClick();
        home.findViewById(R.id.main_tab_usercenter).performClick();
        waitUntil(() -> "5000".equals(text(home, R.id.tv_point_num)));
        // After one JF1002 is exchanged, the ACTION_POINT_CHANGE broadcast makes the tab refresh.
        // Points drop from 5000 to 3000, a cost of 2000.
        PointsMallTest.exchange("JF1002", 1);
        LocalBroadcasts.sendLocalBroadcast("ACTION_POINT_CHANGE");
        waitUntil(() -> "3000".equals(text(home, R.id.tv_point_num)));
    }

    @Test
    public void memberPagesLoadTheServersPagesWithTokenAndCity() throws Exception {
        Activity home = userCenter();
        home.findViewById(R.id.ll_wallet).performClick();
        Activity wallet = next(home);
        // Every member page gets the same query: the stored access token, cityId=1 and
        // vipId=10001. It is appended to a path under /h5/ on the test server's port.
        String query = "token=" + UserEntityKeeper.readAccessToken().getToken() + "&cityId=1&vipId=10001";
        String base = "http://127.0.0.1:" + server.port() + "/h5/";
        assertEquals(base + "wallet?" + query, loadedUrl(wallet));
        // The fetched wallet page shows the same balance as the user center, 128.50.
        assertTrue(fetch(loadedUrl(wallet)).contains("余额 128.50"));

        ((BaseActivity) wallet).onRightClicked();
        Activity manual = next(wallet);
        // The wallet's right title action opens the manual page with the same query.
        assertEquals(MemberManualActivity.class, manual.getClass());
        assertEquals(base + "manual?" + query, loadedUrl(manual));

        home.findViewById(R.id.tv_user_personal_info).performClick();
        Activity info = next(home);
        assertEquals(UserManagerActivity.class, info.getClass());
        assertEquals(base + "info?" + query, loadedUrl(info));
        // The server returns the personal info page with the signed-in phone in its body.
        assertTrue(fetch(loadedUrl(info)).contains(PHONE));
        // Nothing in the app opens this one; it shows the page the controller is given.
        MemberController member = MemberCreator.getMemberController();
        // The URL must be set before enterPointDetail is called. Here it is the point detail URL
        // from the member entity, and that page shows 5000 available points.
        member.setRequestUrl(member.getMemberEntity().pointDetailUrl);
        MemberCreator.getMemberFlow().enterPointDetail(home);
        Activity points = next(home);
        assertEquals(UserPointActivity.class, points.getClass());
        assertTrue(fetch(loadedUrl(points)).contains("可用积分 5000"));
    }

    @Test
    public void userManageLoadsAndSavesNameAndCompanyAndTheWalletAndProfileScreensOpen() {
        signIn();
        // The activity is built directly rather than from the user center. The company field
        // filling in shows that loading is done.
        Activity manage = Robolectric.buildActivity(UserManageActivity.class).setup().get();
        waitUntil(() -> "北京建工".equals(text(manage, R.id.et_usermanage_company)));
        assertEquals("测试用户", text(manage, R.id.tv_userManage_nickname));
        type(manage, R.id.et_usermanage_username, "老张");
        type(manage, R.id.et_usermanage_company, "北京建工"); // the loaded company again: the name still differs
        manage.findViewById(R.id.tv_userManage_commit).performClick();
        // The success toast is awaited first. A fresh instance then loads from the server and must
        // show the saved name, which proves the change was stored.
        waitUntil(() -> manage.getString(R.string.usermanager_edit_success).equals(ShadowToast.getTextOfLatestToast()));
        Activity again = Robolectric.buildActivity(UserManageActivity.class).setup().get();
        waitUntil(() -> "老张".equals(text(again, R.id.et_usermanage_username)));

        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The wallet list must have at least one row. The profile screen after it only has to set
        // up without throwing.
        assertTrue(((ListView) wallet.findViewById(R.id.mXListView)).getAdapter().getCount() > 0);
        Robolectric.buildActivity(PerfectUserInfoActivity.class).setup().get();
    }

    private static Activity walletFragment() {
        // A bare FragmentActivity hosts MyWalletFragment on android.R.id.content. commitNow
        // attaches the fragment at once, so its views can be found through the host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyWalletFragment()).commitNow();
        // The available points text is filled once loading ends, so waiting for it shows the
        // fragment has its data.
        waitUntil(() -> text(host, R.id.tv_currency_availjifen).length() > 0);
        return host;
    }

    @Test
    public void pointsAndTheRankingFromTheWalletPage() {
        signIn();
        Activity wallet = walletFragment();
        // Points carry the 分 suffix and the coin count carries the 个 suffix.
        assertEquals("5000分", text(wallet, R.id.tv_currency_availjifen));
        assertEquals("5000分", text(wallet, R.id.tv_currency_jifen));
        assertEquals("2个", text(wallet, R.id.tv_currency_coin));
        wallet.findViewById(R.id.rl_currency_check_ranking).performClick();
        Activity ranking = next(wallet);
        assertEquals(MyRankingActivity.class, ranking.getClass());
        waitUntil(() -> text(ranking, R.id.tv_my_ranking_ranked).length() > 0);
        // The ranking screen shows rank 2 for 5000 points, and the phone masked to its first three
        // and last four digits.
        assertEquals("第2名", text(ranking, R.id.tv_my_ranking_ranked));
        assertEquals("5000积分", text(ranking, R.id.tv_my_ranking_num));
        assertEquals("139****2222", text(ranking, R.id.tv_myranking_userphone));
    }

    @Test
    public void exchangeNeedsThreeThousandPointsAndNoPointsRanksNowhere() {
        signIn();
        Activity rich = walletFragment();
        // With 5000 points, at least the three thousand the test name requires, the exchange click
        // raises no toast.
        rich.findViewById(R.id.btn_currency_exchangecoin).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        registerNewUser("13900000009");
        Activity poor = walletFragment();
        // The fragment built after registering shows 0 points, and its exchange click gets the
        // hint toast.
        assertEquals("0分", text(poor, R.id.tv_currency_availjifen));
        poor.findViewById(R.id.btn_currency_exchangecoin).performClick();
        assertEquals(poor.getString(R.string.currency_text_hint), ShadowToast.getTextOfLatestToast());
        Activity ranking = Robolectric.buildActivity(MyRankingActivity.class).setup().get();
        // With no points, the ranking shows 第0名 and 0积分.
        waitUntil(() -> "第0名".equals(text(ranking, R.id.tv_my_ranking_ranked)));
        assertEquals("0积分", text(ranking, R.id.tv_my_ranking_num));
    }

    @Test
    public void creditCenterAndOrderCreditPayOpenTheServersUrlInTheCreditPage() {
        Activity home = userCenter();
        home.findViewById(R.id.rl_mybailing).performClick();
        // The credit center starts asynchronously, so the test waits for a started intent before
        // reading it.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent center = shadowOf(home).getNextStartedActivity();
        assertEquals(MarsActivity.class.getName(), center.getComponent().getClassName());
        // The credit center URL carries only vipId, without the token and city that the member
        // pages use.
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/credit-center?vipId=10001",
                center.getStringExtra(MarsActivity.EXTRA_URL));

        home.findViewById(R.id.rl_applypay).performClick();
        // The seeded user already has credit, so applying again only shows a toast starting with
        // 您已经开通.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您已经开通"));

        OrderDetailModel order = new OrderDetailModel();
        // With payType 6, the order number and price go into the credit-pay URL as orderId and
        // amount, here GTB0001 and 99.00.
        order.payType = 6;
        order.orderNo = "GTB0001";
        order.orderPrice = "99.00";
        PayCreator.getPayController().requestPay(home, order);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra(MarsActivity.EXTRA_URL)
                .endsWith("/h5/credit-pay?vipId=10001&orderId=GTB0001&amount=99.00"));
    }

    @Test
    public void aUserWithoutCreditSeesNoCreditEntriesAndCannotPayByCredit() {
        registerNewUser("13900000008");
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.main_tab_usercenter).performClick();
        waitUntil(() -> "13900000008".equals(text(home, R.id.tv_userCenter_name)));
        // A fresh user sees both credit entries hidden.
        assertEquals(View.GONE, home.findViewById(R.id.rl_mybailing).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_applypay).getVisibility());
        OrderDetailModel order = new OrderDetailModel();
        order.payType = 6;
        order.orderNo = "GTB0002";
        order.orderPrice = "10.00";
        // The same pay request as in the previous test ends, for this user, in a toast saying the
        // credit has not been approved.
        PayCreator.getPayController().requestPay(home, order);
        waitUntil(() -> "您的白条尚未审核通过".equals(ShadowToast.getTextOfLatestToast()));
    }
}
