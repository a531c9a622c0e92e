/*
 * Drives the points mall screens against the StubServer, mixing UI clicks with direct calls on the
 * shared EcShopController for setup and checks. mall() logs in, picks the first city and walks
 * from home to the user center to the points shop. The helpers then read list rows through the
 * wrapped adapter, find gifts by sku, fill the exchange form and wait for dialogs. The tests bear
 * out the prices: the drill JF1002 costs 2000 points and the cup JF1001 600, so two drills leave
 * 1000 of 5000 and one cup leaves 4400.
 */
package com.velroria.gtb.ecshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.Md5Util;
import com.velroria.gtb.R;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ecshop.controller.EcShopController;
import com.velroria.gtb.ecshop.ui.activity.*;
import com.velroria.gtb.model.entity.ecshop.EcshopJiFenEntity;
import com.velroria.gtb.model.entity.ecshop.EcshopProInfo;
import com.velroria.gtb.model.request.ecshop.*;
import com.velroria.gtb.model.request.session.LoginParam;
import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.product.ui.activity.LocationActivity;
import com.velroria.gtb.session.SessionCreator;
import com.velroria.gtb.stub.ServerHooks;
import com.velroria.gtb.view.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The points mall (gifts, exchanges, exchange orders, the points statement and rules) as the seeded
 * user (5000 points), from the user center's points shop.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest extends ServerTestSupport {

    /**
     * Taken once when the class loads; orderDetail only works if EcOrderDetailActivity reads the
     * order number from this same instance.
     */
    private static final EcShopController CTL = EcshopCreator.getEcShopController();

    /**
     * Unlike signIn in the base class, this does not wait for the login reply. Clicking the first
     * city starts the home page, and the user-center tab builds its views later, hence the wait
     * for rl_point_shop before clicking it.
     */
    private static Activity mall() {
        LoginParam login = new LoginParam();
        login.mobile = "13800000000";
        login.password = Md5Util.makeMd5Sum("123456".getBytes());
        SessionCreator.getSessionController().login(login, new GtbAPICallBack());
        Activity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ListView cities = location.findViewById(R.id.lv_location_city);
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
        shadowOf(cities).performItemClick(0);
        Activity home = next(location);
        home.findViewById(R.id.main_tab_usercenter).performClick();
        waitUntil(() -> home.findViewById(R.id.rl_point_shop) != null);
        home.findViewById(R.id.rl_point_shop).performClick();
        Activity mall = next(home);
        assertEquals(EcshopMainActivity.class, mall.getClass());
        // The gift rows come from a server reply after setup, so the mall is returned only once at
        // least one row is shown.
        waitUntil(() -> rows(mall, R.id.ecshop_main_list).getCount() > 0);
        return mall;
    }

    private static ListAdapter rows(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        // The ListView wraps its adapter in a HeaderViewListAdapter; unwrapping it gives counts
        // and items without header or footer rows. Null means no adapter yet, which the
        // exchange-list wait checks first.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(Activity a, int listId, int i) {
        // Builds a fresh row view with no convertView, so any position works whether or not it is
        // on screen, and clicks on it reach the listeners the adapter attaches.
        return rows(a, listId).getView(i, null, a.findViewById(listId));
    }

    private static View gift(Activity a, String sku) {
        int i = 0;
        // Linear search with no bound of its own: the sku must be in the list.
        while (!sku.equals(((EcshopProInfo) rows(a, R.id.ecshop_main_list).getItem(i)).sku)) {
            i++;
        }
        return row(a, R.id.ecshop_main_list, i);
    }

    private static Activity submitScreen(Activity mall, String sku) {
        // The submit screen fills in the product name from a server reply, so the wait marks the
        // screen as loaded.
        gift(mall, sku).findViewById(R.id.exchange_btn).performClick();
        Activity submit = next(mall);
        waitUntil(() -> text(submit, R.id.tv_point_produce_name).length() > 0);
        return submit;
    }

    private static void add(Activity submit, int times) {
        // One click per unit; a zero or negative count clicks nothing.
        while (times-- > 0) {
            submit.findViewById(R.id.iv_addNum_icon).performClick();
        }
    }

    /** Fills the consignee, picks the popup's first province/city/district, confirms the submit. */
    private static AlertDialog fillAndSubmit(Activity submit) {
        type(submit, R.id.et_consignee, "张三");
        type(submit, R.id.et_mobile, "13900001111");
        submit.findViewById(R.id.ll_address_select).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Child 0 of the popup content is taken as the button bar and child 2 of that bar as its
        // confirm button, so a change to the popup layout breaks these indexes.
        View bar = ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        ((ViewGroup) bar).getChildAt(2).performClick(); // 确定
        type(submit, R.id.et_detail_address, "建国路1号");
        submit.findViewById(R.id.btn_submit_apply).performClick();
        // The confirm dialog is the newest showing one; it is returned so a caller can wait for
        // the dialog that follows it.
        AlertDialog confirm = dialog(null);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return confirm;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a view tree, each between "|". */
    private static String texts(View v) {
        // Each TextView, Buttons and EditTexts included, adds its text between bars, so
        // contains("|600|") matches a whole text of 600 but not "|-600|". Groups add only their
        // children's texts, depth first.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? "|" + ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private static AlertDialog dialog(AlertDialog before) {
        // A dialog counts only if it differs from before and is showing; with null, any showing
        // newest dialog will do.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** An exchange sent through the app's controller; the reply (an order number or a code). */
    public static String exchange(String sku, int num) {
        // Skips the submit screen: the order goes straight through the controller with a fixed
        // consignee and area.
        EcCreatApplyOrderPara p = new EcCreatApplyOrderPara();
        p.sku = sku;
        p.goodsNum = "" + num;
        p.consignee = p.deliveryAddress = "张三";
        p.consigneePhone = "13900001111";
        p.consigneeCityId = "1101";
        p.areaId = "110105";
        String[] reply = {null};
        // Only onSuccess fills the reply, so a request that never reaches it ends in waitUntil's
        // 10-second timeout, not in a null result.
        CTL.requestApplyOrder(p, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                reply[0] = (String) data;
            }
        });
        waitUntil(() -> reply[0] != null);
        return reply[0];
    }

    private static void revoke(String orderNum) {
        // Sent without waiting; callers see its effect through a later wait on a toast or a screen
        // text.
        EcshopCancelOrderPara p = new EcshopCancelOrderPara();
        p.orderNum = orderNum;
        p.status = "1";
        CTL.cancelOrder(p, new GtbAPICallBack());
    }

    private static long points() {
        // -1 marks that no reply has come yet; the wait ends at the first value of zero or more.
        long[] p = {-1};
        CTL.getJiFenInfo(new EcshopParam(), new GtbAPICallBack() {
            @Override
            public void onSuccess(Object data) {
                p[0] = ((EcshopJiFenEntity) data).userAvailableIntegral;
            }
        });
        waitUntil(() -> p[0] >= 0);
        return p[0];
    }

    private static Activity orderDetail(String orderNum) {
        // The detail screen is built without extras, so the order number is set on the controller
        // first, and the wait ends once the screen shows that number.
        CTL.setRequestOrderNum(orderNum);
        Activity detail = Robolectric.buildActivity(EcOrderDetailActivity.class).setup().get();
        waitUntil(() -> orderNum.equals(text(detail, R.id.tv_order_num)));
        return detail;
    }

    @Test
    public void pointsShopShowsTheGiftsAndTheUsersPoints() {
        Activity mall = mall();
        // 5000 is the seeded user's balance before any exchange.
        assertTrue(texts(mall.getWindow().getDecorView()).contains("|可用积分:5000|"));
        assertEquals(2, rows(mall, R.id.ecshop_main_list).getCount());
        assertTrue(texts(gift(mall, "JF1002")).contains("|充电电钻套装|"));
        mall.findViewById(R.id.tv_exchange).performClick();
        Activity list = next(mall);
        assertEquals(ExchangeProduceListActivity.class, list.getClass());
        // The exchange list sets its adapter later, hence the null check before the count of 3.
        waitUntil(() -> rows(list, R.id.ecshop_main_list) != null && rows(list, R.id.ecshop_main_list).getCount() == 3);
        gift(list, "JF1003").findViewById(R.id.exchange_btn).performClick();
        // The JF1003 row's exchange button answers with the sold-out toast.
        assertEquals("您钟意的商品已兑完，请看看其他商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeAGiftThenPayingThePostageStaysUnpaid() {
        Activity submit = submitScreen(mall(), "JF1002");
        add(submit, 2);
        // The quantity starts at 0, so two clicks give 2 drills at 2000 each: 4000.
        assertEquals("4000", text(submit, R.id.tv_total_points));
        fillAndSubmit(submit);
        Activity detail = next(submit);
        waitUntil(() -> text(detail, R.id.tv_order_num).startsWith("JF"));
        assertEquals("申请中(未支付)", text(detail, R.id.tv_order_state));
        // The province, city and district chosen in the popup, followed by the typed street.
        assertEquals("北京 北京市 朝阳区 建国路1号", text(detail, R.id.order_detail_address));
        // 5000 − 4000 leaves 1000.
        assertEquals(1000, points());

        String[] unpaid = {null};
        // Left registered; the base class drops LocalBroadcastManager's instance before each test,
        // so this receiver does not carry over.
        LocalBroadcasts.registerLocalReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                unpaid[0] = i.getAction();
            }
        }, "ACTION_CRM_FAILD");
        // The order detail opens with a payment dialog whose negative button is Alipay; with no
        // PayTask result set, that path ends in the failure broadcast.
        AlertDialog pay = dialog(null);
        pay.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> unpaid[0] != null);
        detail.findViewById(R.id.btn_revoke_pay).performClick();
        // Paying again from the detail screen shows a newer dialog, whose positive button ends in
        // the WeChat-not-installed toast.
        dialog(pay).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> detail.getString(R.string.weixin_notinstall_toast).equals(ShadowToast.getTextOfLatestToast()));
        // Reloading the order from the server shows it still unpaid.
        assertEquals("申请中(未支付)", text(orderDetail(text(detail, R.id.tv_order_num)), R.id.tv_order_state));
    }

    @Test
    public void thePostageIsPaidWhenAlipayReportsIt() {
        mall();
        // The order is made through the controller, so only its detail screen is opened here.
        String order = exchange("JF1002", 1);
        orderDetail(order);
        boolean[] paid = {false};
        LocalBroadcasts.registerLocalReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                paid[0] = true;
            }
        }, "CRM_CRM_SUCCESS");
        // With this result status set for the next Alipay call, the test expects the success
        // broadcast and the server to record the payment.
        PayTask.setNextResultStatus("9000");
        dialog(null).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 支付宝
        waitUntil(() -> paid[0]);
        assertTrue(ServerHooks.alipayPaid(server, order));
        assertEquals("申请中(已支付)", text(orderDetail(order), R.id.tv_order_state));
    }

    @Test
    public void theUserCenterAndThePointsPageShowTheBalanceAnExchangeLeft() {
        mall();
        // Two drills leave 1000 points, which the user center must show after its fetch.
        exchange("JF1002", 2);
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.main_tab_usercenter).performClick();
        waitUntil(() -> "1000".equals(text(home, R.id.tv_point_num)));
        home.findViewById(R.id.ll_point).performClick();
        Activity points = next(home);
        assertEquals(JiFenManageActivity.class, points.getClass());
        // Read at once, with no wait, so the points screen must show the balance as soon as it is
        // set up.
        assertEquals("1000", text(points, R.id.tv_jifen));
    }

    @Test
    public void quantityStaysWithinStockAndPointsAndTheServerChecksThePointsAgain() {
        Activity mall = mall();
        Activity drill = submitScreen(mall, "JF1002");
        drill.findViewById(R.id.btn_submit_apply).performClick();
        // The quantity starts at 0, and the screen refuses to submit it.
        assertEquals("兑换数量不能为零", ShadowToast.getTextOfLatestToast());
        add(drill, 3);
        // Three clicks stop at 2, because a third drill would need 6000 of the 5000 points, and
        // the toast says so.
        assertEquals("2", text(drill, R.id.et_input_num));
        assertEquals("商品所需的积分超出您的最大可用积分", ShadowToast.getTextOfLatestToast());
        Activity cup = submitScreen(mall, "JF1001");
        add(cup, 6);
        // Six clicks stop at 5 cups, because the sixth would pass the remaining stock.
        assertEquals("5", text(cup, R.id.et_input_num));
        assertEquals("以超出剩余数量", ShadowToast.getTextOfLatestToast());

        // The controller spends 4000 points outside the cup screen, leaving 1000 while that screen
        // still asks for 5 cups, or 3000 points.
        exchange("JF1002", 2);
        AlertDialog slow = dialog(fillAndSubmit(cup));
        // The server rejects the submit, and the app shows this dialog after the confirm.
        assertEquals("亲，下手有点慢", shadowOf(slow).getTitle().toString());
        slow.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the dialog, the controller's balance is refreshed to the server's 1000.
        waitUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()) && CTL.getUserAvailableIntegral() == 1000);
        // A new drill screen, at 2000 a piece against 1000 points, cannot submit at all and says
        // so in a dialog.
        assertFalse(submitScreen(mall, "JF1002").findViewById(R.id.btn_submit_apply).isEnabled());
        assertEquals("可用积分不足于兑换您钟意的商品，请努力积累积分吧",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void revokeGivesThePointsAndTheStockBackOnce() {
        mall();
        String order = exchange("JF1002", 2);
        Activity detail = orderDetail(order);
        AlertDialog pay = dialog(null);
        // The payment dialog is answered with its neutral button, so the order stays unpaid for
        // the revoke.
        pay.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        detail.findViewById(R.id.btn_revoke_check).performClick();
        dialog(pay).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "用户撤销(未支付)".equals(text(detail, R.id.tv_order_state)));
        // Revoking returns the 4000 points: back to 5000.
        assertEquals(5000, points());
        // Two drills can be exchanged again, so the stock came back as well.
        assertTrue(exchange("JF1002", 2).startsWith("JF"));
        revoke(order);
        // A second revoke of the same order is refused; 1000 after the second exchange's 4000
        // shows the points did not come back twice.
        waitUntil(() -> "该订单已不能撤销".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, points());
    }

    @Test
    public void exchangeOrdersByStateAndTheRecords() {
        Activity mall = mall();
        // One cup is kept and one drill revoked, so the first and third order tabs each have an
        // order and the middle one is empty.
        String kept = exchange("JF1001", 1);
        revoke(exchange("JF1002", 1));
        mall.findViewById(R.id.tv_exchange_order).performClick();
        Activity orders = next(mall);
        assertEquals(ExchangeOrderActivity.class, orders.getClass());
        // The first tab shows the kept cup as paid, tv_guide2 shows the empty text, and tv_guide3
        // shows the revoked drill.
        waitUntil(() -> texts(orders.getWindow().getDecorView()).contains("|申请中(已支付)|"));
        orders.findViewById(R.id.tv_guide2).performClick();
        waitUntil(() -> texts(orders.getWindow().getDecorView()).contains("|暂无以兑换订单|"));
        orders.findViewById(R.id.tv_guide3).performClick();
        waitUntil(() -> texts(orders.getWindow().getDecorView()).contains("|用户撤销(未支付)|"));

        Activity records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        // Only the kept order counts as a record: one row, the cup at 600 points.
        waitUntil(() -> rows(records, R.id.lv_exchange_record_list).getCount() == 1);
        View row = row(records, R.id.lv_exchange_record_list, 0);
        assertTrue(texts(row).contains("|不锈钢保温杯|"));
        assertTrue(texts(row).contains("|600|"));
        // Opening the row leads to the detail screen of the kept order.
        row.findViewById(R.id.rl_layout1).performClick();
        Activity detail = next(records);
        waitUntil(() -> kept.equals(text(detail, R.id.tv_order_num)));
    }

    @Test
    public void pointsStatementPagesAndBothRulesPages() {
        Activity mall = mall();
        exchange("JF1001", 1);
        // The statement screen takes the balance as the jifen extra; one cup leaves 5000 − 600 =
        // 4400.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiFenManageActivity.class).putExtra("jifen", "" + points());
        Activity statement = Robolectric.buildActivity(JiFenManageActivity.class, intent).setup().get();
        assertEquals("4400", text(statement, R.id.tv_jifen));
        statement.findViewById(R.id.ll_jifen_mingxi).performClick();
        waitUntil(() -> rows(statement, R.id.ecshop_main_list).getCount() == 3);
        ((XListView.IXListViewListener) ((FragmentActivity) statement).getSupportFragmentManager()
                .findFragmentByTag("content")).onLoadMore();
        waitUntil(() -> "暂无产生积分明细".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(statement, R.id.ecshop_main_list).getCount());
        // The first row shows the cup exchange as -600.
        assertTrue(texts(row(statement, R.id.ecshop_main_list, 0)).contains("|-600|"));

        // Each screen's title bar right button opens its own rules page in a WebView, loaded from
        // the app's assets.
        statement.findViewById(com.renralia.gtb.customui.R.id.titlebar_right_container).performClick();
        WebView jifenRules = next(statement).findViewById(R.id.comm_webview);
        assertEquals("file:///android_asset/jifen-rule.html", shadowOf(jifenRules).getLastLoadedUrl());
        mall.findViewById(com.renralia.gtb.customui.R.id.titlebar_right_container).performClick();
        WebView exchangeRules = next(mall).findViewById(R.id.comm_webview);
        assertEquals("file:///android_asset/exhang-rule.html", shadowOf(exchangeRules).getLastLoadedUrl());
    }
}
