package com.velroria.gtb.member;

import android.app.Activity;
import android.widget.TextView;

import com.renralia.gtb.base.utils.Md5Util;
import com.velroria.gtb.R;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.Area;
import com.velroria.gtb.model.request.session.LoginParam;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.session.SessionCreator;

import org.robolectric.Robolectric;

/** The member jobs start signed in as the seeded user, with a city chosen, on the home page. */
abstract class MemberTestSupport extends ServerTestSupport {

    static final String PHONE = "13800000000";

    static void signIn() {
        LoginParam param = new LoginParam();
        param.mobile = PHONE;
        param.password = Md5Util.makeMd5Sum("123456".getBytes());
        boolean[] done = {false};
        SessionCreator.getSessionController().login(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
        Area city = new Area();
        city.cityId = "1";
        city.cityName = "北京";
        LocationHelper.getInstance().addUserLocationInfo(city);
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
