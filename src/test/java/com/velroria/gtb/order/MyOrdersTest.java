/*
 * Checks the order lists and the order detail for the seeded user: the pager of my orders by
 * state, the waiting-for-payment list reached from the home page, and the buttons the detail
 * offers for each state. One test places an order through OrderConfirmTest.confirm, finds it first
 * in the waiting list, shares it, starts paying and then cancels it, reusing the same list
 * activity and rows throughout. A final test registers a new user so that signedInHome keeps that
 * user and the list comes back empty.
 */
package com.velroria.gtb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.velroria.gtb.R;
import com.velroria.gtb.pay.ui.PaySecoundActivity;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.OrderConfirmActivity;
import com.velroria.gtb.product.ui.activity.OrderDetailActivity;
import com.velroria.gtb.product.ui.activity.UserOrderActivity;
import com.velroria.gtb.product.ui.activity.UserOrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders (UserOrderActivity, UserOrderListActivity) and the order detail against MyOrderApi. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends MyOrderScreens {

    @Test
    public void myOrdersListsTheOrdersOfEachState() {
        Activity home = userCenter();
        home.findViewById(R.id.rl_user_all_order_title).performClick();
        Activity orders = next(home);
        assertEquals(UserOrderActivity.class, orders.getClass());
        // Page 0 lists only the waiting order, page 1 only the delivering one and page 2 all
        // three.
        ListView waiting = page(orders, R.id.vp_myorder_show, 0, R.id.lv_all_order_show);
        waitRows(waiting, 1);
        assertEquals(WAITING, text(row(waiting, 0), R.id.tv_order_waitpay_ordernum));
        assertEquals("待付款", text(row(waiting, 0), R.id.tv_order_waitpay_orderpay));

        // The second tab selects page 1; the list there is waited for before it is read.
        orders.findViewById(R.id.tv_myorder_tab2).performClick();
        ListView delivering = page(orders, R.id.vp_myorder_show, 1, R.id.lv_all_order_show);
        waitRows(delivering, 1);
        assertEquals(DELIVERING, text(row(delivering, 0), R.id.tv_order_waitpay_ordernum));
        assertEquals("待收货", text(row(delivering, 0), R.id.tv_order_waitpay_orderpay));

        ((ViewPager) orders.findViewById(R.id.vp_myorder_show)).setCurrentItem(2);
        ListView all = page(orders, R.id.vp_myorder_show, 2, R.id.lv_all_order_show);
        waitRows(all, 3);
        assertEquals(DONE, text(row(all, 2), R.id.tv_order_waitpay_ordernum));
        assertEquals("已完成", text(row(all, 2), R.id.tv_order_waitpay_orderpay));
        // The done order's row counts the pieces across all its goods.
        assertEquals("共42件商品", text(row(all, 2), R.id.tv_order_waitpay_ordercount));
    }

    @Test
    public void anOrderMadeInTheAppIsSharedPaidAgainAndCancelledFromItsDetail() {
        // Orders from recent-purchase tab 1 with no elevator, floor 3 and the first delivery slot,
        // giving the 84.00 order checked on the detail below.
        OrderConfirmActivity confirm = OrderConfirmTest.confirm(1);
        confirm.findViewById(R.id.tv_order_confirm_noElevator).performClick();
        type(confirm, R.id.et_order_commit_floor, "3");
        OrderConfirmTest.pickSendTime(confirm, 0);
        confirm.findViewById(R.id.order_commit_submit).performClick();
        next(confirm);
        // The new order's number is read from the controller once the next screen has opened.
        String orderNo = ProductCreator.getProductController().getCurrentDetailOrder().orderNo;

        Activity home = signedInHome();
        // A fresh home page is built; waiting for its list and then clearing the started
        // activities keeps next below from returning anything opened while it loaded.
        waitUntil(() -> ((ListView) home.findViewById(R.id.home_list)).getAdapter().getCount() > 0);
        drainStarted();
        home.findViewById(R.id.fl_homepage_wait_pay).performClick();
        Activity list = next(home);
        assertEquals(UserOrderListActivity.class, list.getClass());
        assertEquals("待付款订单", text(list.getWindow().getDecorView(), R.id.titlebar_title_tv));
        ListView rows = list.findViewById(R.id.lv_center_order_list);
        // Two waiting orders: the new one and the seeded one, the new one listed first.
        waitRows(rows, 2);
        assertEquals(orderNo, text(row(rows, 0), R.id.tv_order_waitpay_ordernum));

        Activity detail = openOrder(list, rows, 0);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        View screen = detail.getWindow().getDecorView();
        assertEquals("订单待付款", text(screen, R.id.tv_order_detail_state));
        assertEquals("张伟", text(screen, R.id.tv_order_detail_user_name));
        assertEquals("¥ 84.00", text(screen, R.id.tv_order_detail_ordermoney));
        // Sub-order labels are the merchant name followed by the order number with the suffix -1.
        assertEquals("瓷砖馆配送：" + orderNo + "-1", text(subOrder(detail, 0), R.id.order_detail_child_orderNum));
        detail.findViewById(R.id.iv_order_detail_share).performClick();
        // The first share item needs an app that is absent under Robolectric, so its not-installed
        // string is shown as a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(detail.getString(R.string.weixin_notinstall_toast), ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btn_order_detail_paying).performClick();
        // Paying starts PaySecoundActivity and finishes the detail screen.
        assertEquals(PaySecoundActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());

        // The list activity stays open, so the same row is opened again for the cancel step.
        Activity again = openOrder(list, rows, 0);
        again.findViewById(R.id.btn_order_detail_cancel_order).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(again::isFinishing);
        // After cancelling, the list reloads down to one row, the seeded waiting order.
        waitRows(rows, 1);
        assertEquals(WAITING, text(row(rows, 0), R.id.tv_order_waitpay_ordernum));
    }

    @Test
    public void cancelAndPayAreOfferedOnlyWhileAnOrderWaitsForPayment() {
        Activity home = userCenter();
        home.findViewById(R.id.tv_usercenter_all).performClick();
        Activity list = next(home);
        ListView rows = list.findViewById(R.id.lv_center_order_list);
        waitRows(rows, 3);
        Activity waiting = openOrder(list, rows, 0);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.btn_order_detail_cancel_order).getVisibility());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.btn_order_detail_paying).getVisibility());
        // Positions 1 and 2 are the delivering and the done orders; neither offers cancel, pay or
        // share.
        for (int position = 1; position < 3; position++) {
            Activity other = openOrder(list, rows, position);
            assertEquals(View.GONE, other.findViewById(R.id.btn_order_detail_cancel_order).getVisibility());
            assertEquals(View.GONE, other.findViewById(R.id.btn_order_detail_paying).getVisibility());
            // ordered before the share activity began
            assertEquals(View.GONE, other.findViewById(R.id.iv_order_detail_share).getVisibility());
        }
    }

    @Test
    public void aNewUsersOrderListIsEmpty() {
        registerNewUser("13900000009");
        Activity home = userCenter();
        home.findViewById(R.id.tv_usercenter_all).performClick();
        Activity list = next(home);
        // The load-fail view appears once the empty answer has arrived, and the no-data view shows
        // with zero rows.
        waitUntil(() -> list.findViewById(R.id.sdk_loadfail).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nodata_view).getVisibility());
        assertEquals(0, rows(list.findViewById(R.id.lv_center_order_list)).getCount());
    }
}
