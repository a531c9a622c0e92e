package com.velroria.gtb.member;

import android.app.Activity;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.product.ui.activity.HomePageActivity;

import org.robolectric.Robolectric;

/** The member area's tests start signed in as the seeded user, with a city chosen, on the home page. */
abstract class MemberTestSupport extends ServerTestSupport {

    static final String PHONE = "13800000000";

    static void signIn() {
        signIn(PHONE, "123456");
        storeBeijing();
    }

    /** Signed in, the home page with its user center tab chosen and loaded. */
    static Activity userCenter() {
        signIn();
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.main_tab_usercenter).performClick();
        waitUntil(() -> text(home, R.id.tv_userCenter_name).length() > 0);
        drainStarted();
        return home;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
