package com.velroria.gtb.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.activity.TmpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** TmpActivity as the CRM app starts it (exported) with an order to pay through WeChat. */
@RunWith(RobolectricTestRunner.class)
public class CrmHandOverTest {

    private static Activity startFromCrm(Intent intent) {
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), TmpActivity.class));
        return Robolectric.buildActivity(TmpActivity.class, intent).setup().get();
    }

    @Test
    public void weChatPayByCrmMeetsTheStandInWhichHasNoWeChatSoNothingIsPaid() {
        Activity tmp = startFromCrm(new Intent().putExtra("orderNo", "CRM1001").putExtra("gtbCoin", "5").putExtra("vipId", "10001"));
        assertEquals(tmp.getString(R.string.weixin_notinstall_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(tmp.isFinishing());
        assertNull(shadowOf(tmp).getNextStartedActivity());
    }

    @Test
    public void withoutAnOrderNothingHappensAndBackReportsUnpaidToTheCrm() {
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
