/*
 * Checks the coupon screen's three pager pages, unused, used and expired, against the seeded
 * user's coupons, reaching pages 1 and 2 by tab click and by swiping, and checks that a newly
 * registered user sees the empty view.
 */
package com.velroria.gtb.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.activity.UserCouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My coupons by state against MyOrderApi: the seeded user holds two unused coupons (seed-order),
 * one used on an earlier order and one expired (seed-myorder).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends MyOrderScreens {

    private static Activity coupons() {
        Activity home = userCenter();
        // The coupon entry of the user center opens the coupon screen; the class is checked before
        // it is returned.
        home.findViewById(R.id.ll_coupon).performClick();
        Activity coupons = next(home);
        assertEquals(UserCouponActivity.class, coupons.getClass());
        return coupons;
    }

    @Test
    public void couponsUnusedUsedAndExpiredByTabAndBySwipe() {
        Activity coupons = coupons();
        // page waits until the pager's fragment has built its view, so the list exists before it
        // is read.
        ListView unused = page(coupons, R.id.vp_mycoupon_show, 0, R.id.lv_coupon_show);
        waitRows(unused, 2);
        assertEquals("20", text(row(unused, 0), R.id.tv_item_coupon_money));
        assertEquals("满1000元可用", text(row(unused, 1), R.id.tv_item_coupon_money_condition));

        coupons.findViewById(R.id.tv_mycoupon_tab2).performClick();
        ListView used = page(coupons, R.id.vp_mycoupon_show, 1, R.id.lv_coupon_show);
        waitRows(used, 1);
        assertEquals("10", text(row(used, 0), R.id.tv_item_coupon_money));

        ((ViewPager) coupons.findViewById(R.id.vp_mycoupon_show)).setCurrentItem(2);
        ListView expired = page(coupons, R.id.vp_mycoupon_show, 2, R.id.lv_coupon_show);
        waitRows(expired, 1);
        assertEquals("有效期至2026-10-31", text(row(expired, 0), R.id.tv_item_coupon_time));
    }

    @Test
    public void aUserWithoutCouponsSeesTheEmptyView() {
        // Registering first leaves a token in place, so signedInHome skips signing in the seeded
        // user.
        registerNewUser("13900000009");
        Activity coupons = coupons();
        View unused = page(coupons, R.id.vp_mycoupon_show, 0);
        // The load-fail view becomes visible once the empty answer has arrived; only then is the
        // no-data view checked.
        waitUntil(() -> unused.findViewById(R.id.sdk_loadfail).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, unused.findViewById(R.id.ll_nodata_view).getVisibility());
    }
}
