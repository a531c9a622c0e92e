package com.velroria.gtb.order;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velroria.gtb.R;
import com.velroria.gtb.ServerTestSupport;
import com.velroria.gtb.product.ui.activity.HomePageActivity;
import com.velroria.gtb.session.common.UserEntityKeeper;

import org.robolectric.Robolectric;

/**
 * The screens after an order, from the seeded user's (13800000000) home page: the seed has one
 * order of each state (GTB202612010003 waiting for payment, GTB202611200002 being delivered,
 * GTB202611020001 done), their delivery in seed-myorder.json.
 */
abstract class MyOrderScreens extends ServerTestSupport {

    static final String WAITING = "GTB202612010003";
    static final String DELIVERING = "GTB202611200002";
    static final String DONE = "GTB202611020001";

    /** Signed in (the seeded user unless one is registered first), Beijing chosen, the home page. */
    static Activity signedInHome() {
        if (UserEntityKeeper.readAccessToken().getToken().isEmpty()) {
            signIn("13800000000", "123456");
        }
        storeBeijing();
        return Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    /** The home page with its user center tab chosen and loaded. */
    static Activity userCenter() {
        Activity home = signedInHome();
        home.findViewById(R.id.main_tab_usercenter).performClick();
        waitUntil(() -> text(home.getWindow().getDecorView(), R.id.tv_userCenter_name).length() > 0);
        drainStarted();
        return home;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A pager's page, once it has its view. */
    static View page(Activity activity, int pagerId, int position) {
        PagerAdapter pages = ((android.support.v4.view.ViewPager) activity.findViewById(pagerId)).getAdapter();
        View[] view = new View[1];
        waitUntil(() -> (view[0] = ((FragmentPagerAdapter) pages).getItem(position).getView()) != null);
        return view[0];
    }

    /** The list with this id in a pager's page. */
    static ListView page(Activity activity, int pagerId, int position, int listId) {
        return page(activity, pagerId, position).findViewById(listId);
    }

    /** The list's own rows, without an XListView's header and footer. */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static View row(ListView list, int position) {
        return rows(list).getView(position, null, list);
    }

    /** Waits for the list to show this many rows. */
    static void waitRows(ListView list, int count) {
        waitUntil(() -> list.getAdapter() != null && rows(list).getCount() == count);
    }

    /** Taps the order row: the order detail screen, loaded. */
    static Activity openOrder(Activity from, ListView list, int position) {
        row(list, position).findViewById(R.id.ll_order_all).performClick();
        Activity detail = next(from);
        ListView subOrders = detail.findViewById(R.id.lv_order_detail_product_list);
        waitUntil(() -> rows(subOrders).getCount() > 0 && text(detail.getWindow().getDecorView(), R.id.tv_order_detail_state).length() > 0);
        return detail;
    }

    /** The detail screen's sub-order row. */
    static View subOrder(Activity detail, int position) {
        return row(detail.findViewById(R.id.lv_order_detail_product_list), position);
    }
}
