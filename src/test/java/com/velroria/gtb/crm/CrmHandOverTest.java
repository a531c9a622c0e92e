/*
 * Starts TmpActivity directly with the extras an outside caller sends and checks three outcomes.
 * With WeChat missing, it toasts and finishes. With WeChat present, it opens WXPayEntryActivity
 * and then hands a failed result back to the CRM's pay screen. With no order, nothing happens
 * until back is pressed, which answers the CRM as unpaid.
 */
package com.velroria.gtb.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velroria.gtb.R;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.stub.ServerHooks;
import com.velroria.gtb.wxapi.WXPayEntryActivity;
import com.velroria.gtb.product.ui.activity.TmpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** TmpActivity as the CRM app starts it (exported) with an order to pay through WeChat. */
@RunWith(RobolectricTestRunner.class)
public class CrmHandOverTest extends ServerTestSupport {

    /**
     * Sets an explicit component on the caller's intent, as an explicit start from another app
     * carries one, and builds the activity through its whole setup.
     */
    private static Activity startFromCrm(Intent intent) {
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), TmpActivity.class));
        return Robolectric.buildActivity(TmpActivity.class, intent).setup().get();
    }

    @Test
    public void weChatPayByCrmMeetsTheStandInWhichHasNoWeChatSoNothingIsPaid() {
        Activity tmp = startFromCrm(new Intent().putExtra("orderNo", "CRM1001").putExtra("gtbCoin", "5").putExtra("vipId", "10001"));
        assertEquals(tmp.getString(R.string.weixin_notinstall_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(tmp.isFinishing());
        // Nothing was started, not even a reply to the CRM.
        assertNull(shadowOf(tmp).getNextStartedActivity());
    }

    @Test
    public void withWeChatInstalledTheServersCrmPayInfoGoesToWeChatWhoseCancelGoesBackToTheCrmUnpaid() {
        // The base class turns WeChat off before each test; this test turns it on.
        WXAPIFactory.setTestWeChat(true, false);
        Activity tmp = startFromCrm(new Intent().putExtra("orderNo", "CRM1001").putExtra("gtbCoin", "5").putExtra("vipId", "10001"));
        Activity entry = next(tmp);
        assertEquals(WXPayEntryActivity.class, entry.getClass());
        assertEquals(Integer.valueOf(4), ServerHooks.handedOut(server, "CRM1001"));
        Intent[] back = new Intent[1];
        // next(tmp) already took the WXPayEntryActivity intent off tmp's queue, so this waits for
        // the later one, the reply to the CRM.
        waitUntil(() -> (back[0] = shadowOf(tmp).getNextStartedActivity()) != null);
        assertEquals("com.renralia.crm.order.ui.activity.OrderPayInfoActivity", back[0].getComponent().getClassName());
        assertEquals("0", back[0].getStringExtra("flag"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(tmp.isFinishing());
    }

    @Test
    public void withoutAnOrderNothingHappensAndBackReportsUnpaidToTheCrm() {
        // With no extras there is no order number, so nothing is sent, toasted or finished until
        // back is pressed.
        Activity tmp = startFromCrm(new Intent());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(tmp.isFinishing());
        tmp.onBackPressed();
        Intent back = shadowOf(tmp).getNextStartedActivity();
        assertEquals("com.renralia.crm", back.getComponent().getPackageName());
        assertEquals("0", back.getStringExtra("flag"));
        assertTrue(tmp.isFinishing());
    }
}
