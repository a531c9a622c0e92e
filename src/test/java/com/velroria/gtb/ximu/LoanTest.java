/*
 * Drives the loan screens under Robolectric against the server, each built directly from its
 * activity class after signing in with PHONE. order() sets the product controller's current detail
 * order, and repayScreen() sets the repay type. Both must be called before the screen that reads
 * them is built. Results come from toasts, the URL loaded into the loan WebView, the next started
 * screen and the repay fields. sendCode() and waitUntil() absorb the server's asynchronous
 * replies.
 */
package com.velroria.gtb.ximu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.ximu.ui.activity.LoanActivity;
import com.velroria.gtb.ximu.ui.activity.LoanPayActivity;
import com.velroria.gtb.ximu.ui.activity.XMLoadingActivity;
import com.velroria.gtb.ximu.ui.activity.XimuPayVerifyActivity;
import com.velroria.gtb.ximu.ui.activity.XimuVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The loan: its screens from their manifest entries against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoanTest extends ServerTestSupport {

    /**
     * The signed-in account. The loan page URL and the pay check screen both carry it.
     */
    private static final String PHONE = "13800000000";

    private static void login() {
        signIn(PHONE, "123456");
    }

    /** Sends a code to the phone in the screen's field and waits for the countdown. */
    private static void sendCode(Activity screen) {
        screen.findViewById(R.id.btn_get_verify).performClick();
        // The countdown shows only once the code was sent, so the server's code can be read right
        // after.
        waitUntil(() -> screen.findViewById(R.id.ttv_caculate_time).getVisibility() == View.VISIBLE);
    }

    private static String loadedUrl(Activity loan) {
        // Reads Robolectric's record of the last URL loaded into the loan WebView. It is null
        // until the screen loads its page.
        return shadowOf((WebView) loan.findViewById(R.id.loanWebView)).getLastLoadedUrl();
    }

    /** What the order screens hand on before opening a loan screen. */
    private static OrderDetailModel order(String orderNo, String xmListCode, String price) {
        OrderDetailModel order = new OrderDetailModel();
        order.orderNo = orderNo;
        order.xm_list_code = xmListCode;
        order.orderPrice = price;
        order.createTime = "2017-03-01 10:00:00";
        // The controller keeps this as the current order until the next order() call, so each
        // section of a test replaces it.
        ProductCreator.getProductController().setCurrentDetailOrder(order);
        return order;
    }

    private static Activity repayScreen(int repayType) {
        // As these tests use them, type 1 is early repayment, 2 is overdue repayment and 3 reads
        // back a saved repayment.
        XimuCreator.getXimuController().setRepayType(repayType);
        return Robolectric.buildActivity(LoanPayActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void applyForCreditPayAnOrderByLoanAndRepayEarly() {
        login();
        // Credit application: SMS check of the phone, then the partner's loan page.
        Activity verify = Robolectric.buildActivity(XimuVerifyActivity.class).setup().get();
        // The number typed here differs from PHONE, yet the loan URL ends with PHONE. The
        // partner's user is therefore the signed-in account, not the number checked.
        type(verify, R.id.tv_ximu_verify_name, "13900000002");
        sendCode(verify);
        type(verify, R.id.et_ximu_verify_code, server.smsCode("13900000002"));
        verify.findViewById(R.id.btn_ximu_next).performClick();
        Activity loan = next(verify);
        assertEquals(LoanActivity.class, loan.getClass());
        waitUntil(() -> loadedUrl(loan) != null);
        assertTrue(loadedUrl(loan).endsWith("/apply?out_user_code=" + PHONE));

        // The page asks for the ID card's front: the licence stand-in refuses, the scan never opens.
        ((LoanActivity) loan).javascriptInvoke("front");
        Activity loading = next(loan);
        assertEquals(XMLoadingActivity.class, loading.getClass());
        // The loading screen reports the failed authorisation in its warranty text.
        waitUntil(() -> "联网授权失败".equals(text(loading, R.id.xm_loading_layout_WarrantyText)));
        assertNull(shadowOf(loading).getNextStartedActivity());

        // Paying an order by loan: SMS check, the order goes to the partner, its signing page opens.
        order("GTB201700010", null, "300.00");
        Activity payVerify = Robolectric.buildActivity(XimuPayVerifyActivity.class).setup().get();
        // The pay check screen fills in the signed-in phone by itself.
        assertEquals(PHONE, text(payVerify, R.id.tv_ximu_verify_name));
        sendCode(payVerify);
        type(payVerify, R.id.et_ximu_verify_code, server.smsCode(PHONE));
        payVerify.findViewById(R.id.btn_ximu_next).performClick();
        Activity signing = next(payVerify);
        assertEquals(LoanActivity.class, signing.getClass());
        waitUntil(() -> loadedUrl(signing) != null);
        assertTrue(loadedUrl(signing).contains("/sign?xm_list_code=XM"));

        // Early repayment of the seeded loan: 1200.00 lent 10 days ago at 0.05% a day.
        order("GTB201700001", "XM100001", "1200.00");
        Activity repay = repayScreen(1);
        waitUntil(() -> text(repay, R.id.tv_xm_list_code).contains("XM100001"));
        assertEquals("10天", text(repay, R.id.tv_repay_day));
        // Interest at 0.05% a day on 1200.00 over 10 days is 1200 × 0.0005 × 10 = 6.00, so the
        // total contains 1206.
        assertTrue(text(repay, R.id.tv_total_repay).contains("1206"));
        repay.findViewById(R.id.btn_ximu_sure).performClick();
        // Confirming submits the repayment and finishes the screen. The progress dialog is also
        // waited out before the next screen is built.
        waitUntil(repay::isFinishing);
        waitUntil(() -> SimpleProgressDialog.getDialog() == null);

        // The saved repayment, read back, and the partner's result.
        Activity result = repayScreen(3);
        waitUntil(() -> "提前还款查询成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10天", text(result, R.id.tv_repay_day));
        // Type 3 only shows the result, so the confirm button is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.btn_ximu_sure).getVisibility());
    }

    @Test
    public void smsCodeChecks() {
        login();
        Activity verify = Robolectric.buildActivity(XimuVerifyActivity.class).setup().get();
        type(verify, R.id.tv_ximu_verify_name, "1390000");
        verify.findViewById(R.id.btn_get_verify).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.tv_ximu_verify_name, "13900000003");
        verify.findViewById(R.id.btn_ximu_next).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        sendCode(verify);
        // Uses 000000 unless the server sent exactly that, in which case it uses 111111.
        String wrong = "000000".equals(server.smsCode("13900000003")) ? "111111" : "000000";
        type(verify, R.id.et_ximu_verify_code, wrong);
        // Four wrong tries, i from 1 to 4, each toast the plain error. Resetting the toasts first
        // makes each wait see its own toast, not the previous try's.
        for (int i = 1; i < 5; i++) {
            ShadowToast.reset();
            verify.findViewById(R.id.btn_ximu_next).performClick();
            waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The fifth wrong try hits the limit.
        verify.findViewById(R.id.btn_ximu_next).performClick();
        waitUntil(() -> "验证码填写错误次数已超过限制，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        // Even the right code no longer passes: a new one must be sent.
        type(verify, R.id.et_ximu_verify_code, server.smsCode("13900000003"));
        verify.findViewById(R.id.btn_ximu_next).performClick();
        waitUntil(() -> "验证码错误或已过期，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started at any point in this test.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void overdueLoanIsNotRepaidEarlyButAsOverdue() {
        login();
        order("GTB201700002", "XM100002", "500.00");
        Activity early = repayScreen(1);
        // XM100002 is overdue, so type 1 toasts and finishes the screen at once.
        waitUntil(() -> "已逾期，不可提前还款".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(early.isFinishing());

        Activity overdue = repayScreen(2);
        waitUntil(() -> text(overdue, R.id.tv_xm_list_code).contains("XM100002"));
        // Type 2 shows the 45 overdue days and makes the overdue label visible.
        assertEquals("45天", text(overdue, R.id.tv_repay_day));
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.tv_xm_label).getVisibility());
    }

    @Test
    public void faceCheckStopsAtTheRefusedLicence() {
        // The side extra live asks the loading screen for the face check rather than an ID card
        // side.
        Intent intent = new Intent().putExtra("side", "live");
        Activity loading = Robolectric.buildActivity(XMLoadingActivity.class, intent).setup().get();
        waitUntil(() -> "联网授权失败".equals(text(loading, R.id.xm_loading_layout_WarrantyText)));
        // On refusal the progress bar hides, no screen starts and the loading screen stays open.
        assertEquals(View.GONE, loading.findViewById(R.id.xm_loading_layout_WarrantyBar).getVisibility());
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertFalse(loading.isFinishing());
    }
}
