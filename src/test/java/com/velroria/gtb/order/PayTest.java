/*
 * Drives the pay type screen and the pay-again screen through their real views, then checks the
 * prices shown, the local pay broadcasts, the toasts and what the server recorded. payScreen
 * places an order through the confirm screen and waits for the discount row. Only then does it
 * register a receiver that appends each pay success or failure action to the broadcasts field, so
 * every test that goes through it can wait on that list. orderNo is set in the same helper and
 * keys the ServerHooks checks at the end of each test. payByWeChat switches the test WeChat on
 * before calling payScreen, in that order.
 */
package com.velroria.gtb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.renralia.gtb.base.LocalBroadcasts;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.member.MemberCreator;
import com.velroria.gtb.model.request.member.GetMemberInfoPara;
import com.velroria.gtb.pay.flow.PayFlow;
import com.velroria.gtb.pay.ui.PaySecoundActivity;
import com.velroria.gtb.pay.ui.WXPayActivity;
import com.velroria.gtb.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.activity.OrderConfirmActivity;
import com.velroria.gtb.product.ui.activity.OrderDetailActivity;
import com.velroria.gtb.product.ui.activity.SelectPayTypeActivity;
import com.velroria.gtb.stub.ServerHooks;
import com.velroria.gtb.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Paying a created order, or the seeded one waiting for payment again (PayApi, seed-pay.json): Alipay and WeChat take 2% off the goods, the
 * seeded user's wallet holds 128.50. The order of OrderConfirmTest: 39.00 goods + 30.00 freight
 * + 15.00 carrying = 84.00; by Alipay 84.00 - 0.78 = 83.22.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends ServerTestSupport {

    /**
     * Actions of the pay broadcasts received since payScreen registered its receiver; JUnit builds
     * a new instance for each test, so the list starts empty every time.
     */
    private final List<String> broadcasts = new ArrayList<>();
    /**
     * Number of the order placed by payScreen, read from the controller's current detail order; it
     * stays null in tests that never call payScreen.
     */
    private String orderNo;

    /** An order placed from the cart (no lift, 3rd floor): the pay type screen, its prices loaded. */
    private SelectPayTypeActivity payScreen() {
        OrderConfirmActivity confirm = OrderConfirmTest.confirm(1);
        confirm.findViewById(R.id.tv_order_confirm_noElevator).performClick();
        type(confirm, R.id.et_order_commit_floor, "3");
        OrderConfirmTest.pickSendTime(confirm, 0);
        confirm.findViewById(R.id.order_commit_submit).performClick();
        // next returns the screen that the submit click started; the cast throws if that is
        // anything other than the pay type screen.
        SelectPayTypeActivity pay = (SelectPayTypeActivity) next(confirm);
        orderNo = ProductCreator.getProductController().getCurrentDetailOrder().orderNo;
        // Polls until the price list is loaded with the preselected Alipay type: the discount is
        // 2% of the 39.00 goods, 0.78.
        waitUntil(() -> priceLines(pay, R.id.paytype_commit_priceList).contains("折扣优惠 -0.78"));
        // Registered after the prices load, so only broadcasts sent from here on are recorded;
        // both pay outcomes land in one list, and a test can wait for either.
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, "ACTION_PAY_SUCCESS", "ACTION_PAY_FAILD");
        return pay;
    }

    /**
     * Joins the rows into one string: each row's first and second TextView, separated by a space
     * and closed by '|', e.g. "运费 30.00|". With no adapter the result is "", so a waitUntil on it
     * keeps polling.
     */
    private static String priceLines(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        StringBuilder out = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing no recycled view makes the adapter bind a new row, so the text read is the
            // adapter's current data.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            out.append(((TextView) row.getChildAt(0)).getText()).append(' ')
                    .append(((TextView) row.getChildAt(1)).getText()).append('|');
        }
        return out.toString();
    }

    /**
     * Opens the coin dialog by clicking the coin row, types into its first EditText and confirms;
     * idling the main looper lets the posted updates reach the due amount before the caller reads
     * it.
     */
    private static void enterCoin(Activity pay, String coin) {
        pay.findViewById(R.id.rl_gtb_coin).performClick();
        // The cast relies on the coin row having opened an AlertDialog as the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView()).setText(coin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none; a leaf that is not an EditText skips the loop and yields null.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCreatedOrderIsPricedByPayTypeAndAlipayAnswersUnpaid() {
        SelectPayTypeActivity pay = payScreen();
        // With the preselected Alipay type the discount is taken, and the wallet row reads 0.00
        // until coin is entered.
        assertEquals("商品总价 39.00|运费 30.00|搬运费 15.00|加急费 0.00|折扣优惠 -0.78|钱包抵扣 -0.00|",
                priceLines(pay, R.id.paytype_commit_priceList));
        // 39.00 + 30.00 + 15.00 - 0.78 = 83.22.
        assertEquals("需支付：¥83.22", OrderConfirmTest.text(pay, R.id.paytype_needPay_price));
        assertEquals("可用工头币：128.50", OrderConfirmTest.text(pay, R.id.tv_gtb_icon));
        // Submitting finishes the pay screen at once and opens the order detail. With no result
        // set, the Alipay task answers unpaid, so the failure broadcast follows and no payer is
        // recorded.
        pay.findViewById(R.id.paytype_commit_btn).performClick();
        assertTrue(pay.isFinishing());
        Activity detail = next(pay);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        waitUntil(() -> broadcasts.contains("ACTION_PAY_FAILD"));
        assertNull(ServerHooks.paidBy(server, orderNo));
    }

    @Test
    public void alipayAnsweringPaidIsTheSuccessPathAndTheServerHearsOfItFromAlipay() {
        SelectPayTypeActivity pay = payScreen();
        // Sets the result the next Alipay task returns before the click, so this run reports paid.
        PayTask.setNextResultStatus("9000");
        pay.findViewById(R.id.paytype_commit_btn).performClick();
        waitUntil(() -> broadcasts.contains("ACTION_PAY_SUCCESS"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ServerHooks.alipayPaid(server, orderNo));
        // The server records paidBy 3 here, the same value the all-coin test expects.
        assertEquals(Integer.valueOf(3), ServerHooks.paidBy(server, orderNo));
    }

    @Test
    public void weChatIsNotInstalledSoNothingIsPaid() {
        SelectPayTypeActivity pay = payScreen();
        // Choosing WeChat while the test WeChat is off gives the not-installed toast and a failure
        // broadcast, and nothing is recorded.
        pay.findViewById(R.id.order_paytype_weixin).performClick();
        pay.findViewById(R.id.paytype_commit_btn).performClick();
        waitUntil(() -> broadcasts.contains("ACTION_PAY_FAILD"));
        assertTrue(ShadowToast.showedToast(pay.getString(R.string.weixin_notinstall_toast)));
        assertNull(ServerHooks.paidBy(server, orderNo));
    }

    /** WeChat installed (the stand-in's test switch): the pay info, WeChat, then its result entry. */
    private Activity payByWeChat(boolean paid) {
        // Set before payScreen so that the whole flow runs with WeChat present; paid chooses
        // whether the result entry answers paid or cancelled.
        WXAPIFactory.setTestWeChat(true, paid);
        SelectPayTypeActivity pay = payScreen();
        pay.findViewById(R.id.order_paytype_weixin).performClick();
        pay.findViewById(R.id.paytype_commit_btn).performClick();
        Activity weChat = next(pay);
        assertEquals(WXPayActivity.class, weChat.getClass());
        // WXPayActivity starts the next screen itself, and the callers expect that to be the
        // result entry.
        return next(weChat);
    }

    @Test
    public void weChatAnsweringCancelledIsTheFailedPathAndTheOrderStaysUnpaid() {
        Activity entry = payByWeChat(false);
        assertEquals(WXPayEntryActivity.class, entry.getClass());
        waitUntil(() -> broadcasts.contains("ACTION_PAY_FAILD"));
        assertTrue(entry.isFinishing());
        // The cancelled path still leaves handedOut at 4 for the order, while paidBy stays null.
        assertEquals(Integer.valueOf(4), ServerHooks.handedOut(server, orderNo));
        assertNull(ServerHooks.paidBy(server, orderNo));
    }

    @Test
    public void weChatAnsweringPaidIsTheSuccessPathAndTheServerHearsOfItFromWeChat() {
        payByWeChat(true);
        waitUntil(() -> broadcasts.contains("ACTION_PAY_SUCCESS"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ServerHooks.weChatPaid(server, orderNo));
        // WeChat payments record paidBy 4, against 3 for Alipay.
        assertEquals(Integer.valueOf(4), ServerHooks.paidBy(server, orderNo));
    }

    @Test
    public void walletCoinLowersTheAmountAndAWholeOrderInCoinIsPaidAtOnce() {
        SelectPayTypeActivity pay = payScreen();
        // 83.22 - 20.00 = 63.22; entering the whole 83.22 then leaves 0.00.
        enterCoin(pay, "20");
        assertEquals("需支付：¥63.22", OrderConfirmTest.text(pay, R.id.paytype_needPay_price));
        enterCoin(pay, "83.22");
        assertEquals("需支付：¥0.00", OrderConfirmTest.text(pay, R.id.paytype_needPay_price));
        // With 0.00 due, submitting ends in the success broadcast without any outside pay step.
        pay.findViewById(R.id.paytype_commit_btn).performClick();
        waitUntil(() -> broadcasts.contains("ACTION_PAY_SUCCESS"));
        assertEquals(Integer.valueOf(3), ServerHooks.paidBy(server, orderNo));
        // 128.50 - 83.22 = 45.28 left in the wallet.
        assertEquals("45.28", ServerHooks.wallet(server, "13800000000"));
    }

    @Test
    public void coinAboveTheBalanceIsCappedToItALoneDotChangesNothingAndAnEmptyEntryClearsIt() {
        // A 50.00 wallet, below the 83.22 due, so a larger entry must be capped.
        ServerHooks.setWallet(server, "13800000000", "50.00");
        SelectPayTypeActivity pay = payScreen();
        // 60 exceeds the 50.00 balance, so the entry is capped at 50.00 and the exceed toast is
        // shown: 83.22 - 50.00 = 33.22.
        enterCoin(pay, "60");
        assertEquals("需支付：¥33.22", OrderConfirmTest.text(pay, R.id.paytype_needPay_price));
        assertTrue(ShadowToast.showedToast(pay.getString(R.string.Toast_gtbIocn_exceed)));
        // A lone dot is no amount, so the earlier 50.00 stays.
        enterCoin(pay, ".");
        assertEquals("需支付：¥33.22", OrderConfirmTest.text(pay, R.id.paytype_needPay_price));
        // An empty entry removes the coin: back to 83.22, and the coin field is cleared.
        enterCoin(pay, "");
        assertEquals("需支付：¥83.22", OrderConfirmTest.text(pay, R.id.paytype_needPay_price));
        assertEquals("", OrderConfirmTest.text(pay, R.id.tv_gtb_coin_edit));
    }

    @Test
    public void cashOnDeliveryNeedsIdentityAndTheAgreedPledge() {
        SelectPayTypeActivity pay = payScreen();
        // Cash is refused with the identity toast until the member has saved a name and card
        // number.
        pay.findViewById(R.id.order_paytype_cash).performClick();
        waitUntil(() -> "货到付款需先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));

        GetMemberInfoPara identity = new GetMemberInfoPara();
        identity.customerName = "张伟";
        identity.cardId = "11010519491231002X";
        boolean[] saved = {false};
        // Saves the identity through the member controller; the flag is set only in onSuccess, and
        // the wait below holds until then.
        MemberCreator.getMemberController().saveNameAndCard(identity, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object o) {
                saved[0] = true;
            }
        });
        waitUntil(() -> saved[0]);
        // Choosing cash again is accepted and shows the pledge row; the due is 84.00, because the
        // 2% discount is not taken for cash.
        pay.findViewById(R.id.order_paytype_cash).performClick();
        waitUntil(() -> pay.findViewById(R.id.ll_xieyi).getVisibility() == View.VISIBLE);
        assertEquals("需支付：¥84.00", OrderConfirmTest.text(pay, R.id.paytype_needPay_price));
        // Submitting is refused with a toast until the pledge image has been clicked.
        pay.findViewById(R.id.paytype_commit_btn).performClick();
        assertEquals("先同意货到付款承诺书", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.img_xieyi).performClick();
        pay.findViewById(R.id.paytype_commit_btn).performClick();
        waitUntil(pay::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Cash on delivery records paidBy 11.
        assertEquals(Integer.valueOf(11), ServerHooks.paidBy(server, orderNo));
    }

    /** The pay-again screen, loaded with this total: to the 5th floor, by Alipay, this much due, submitted. */
    private static void payAgainToTheFifthFloorByAlipay(Activity again, String total, String due) {
        waitUntil(() -> ((ListView) again.findViewById(R.id.lv_order_paysecond_orderlist)).getCount() == 1);
        assertEquals("总金额：" + total, OrderConfirmTest.text(again, R.id.order_paysecond_needPay_price));
        type(again, R.id.et_pay_second_floor, "5");
        again.findViewById(R.id.order_paytype_ali).performClick();
        waitUntil(() -> ("需支付：" + due).equals(OrderConfirmTest.text(again, R.id.order_paysecond_needPay_price)));
        again.findViewById(R.id.order_paysecond_submitbtn).performClick();
    }

    @Test
    public void theSeededOrderWaitingForPaymentIsPaidAgainFromItsDetail() {
        // Path: the user centre's waiting-for-payment entry, the list with its one row, the order
        // detail, then its pay button.
        Activity home = MyOrderScreens.userCenter();
        home.findViewById(R.id.tv_usercenter_paying).performClick();
        Activity list = next(home);
        ListView rows = list.findViewById(R.id.lv_center_order_list);
        MyOrderScreens.waitRows(rows, 1);
        Activity detail = MyOrderScreens.openOrder(list, rows, 0);
        detail.findViewById(R.id.btn_order_detail_paying).performClick();
        // 1280.00 goods + 10.00 freight; + 20.00 carrying with a lift - 25.60 discount
        payAgainToTheFifthFloorByAlipay(next(detail), "1290.00", "1284.40");
        // Waits until the server holds a handedOut value for the seeded order before checking that
        // Alipay paid it.
        waitUntil(() -> ServerHooks.handedOut(server, MyOrderScreens.WAITING) != null);
        assertTrue(ServerHooks.alipayPaid(server, MyOrderScreens.WAITING));
        assertEquals(Integer.valueOf(3), ServerHooks.paidBy(server, MyOrderScreens.WAITING));
    }

    @Test
    public void payingAgainCarriesToTheNewFloorThenAlipayAnswersUnpaid() {
        SelectPayTypeActivity pay = payScreen();
        // Opens the pay-again screen straight from the pay type screen, skipping the order detail.
        PayFlow.enterPaySecound(pay);
        Activity again = next(pay);
        assertEquals(PaySecoundActivity.class, again.getClass());
        // 39.00 + 30.00 + 5.00 x 5 floors - 0.78
        payAgainToTheFifthFloorByAlipay(again, "84.00", "93.22");
        // Alipay answers unpaid, as in the first test; the pay-again screen then finishes and
        // starts the order detail.
        waitUntil(() -> broadcasts.contains("ACTION_PAY_FAILD"));
        assertTrue(again.isFinishing());
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNull(ServerHooks.paidBy(server, orderNo));
    }
}
