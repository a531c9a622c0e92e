/*
 * Builds the shop home screen from one home-page request to the product controller. A successful
 * response fills the list adapter, the wait-pay and receiving badges and the banner pager with its
 * dot row; it is also saved as JSON under "homepageEntity" and triggers a cart broadcast. An empty
 * or failed response falls back to that saved copy. Local broadcasts trigger reloads, show or hide
 * the top bar and open the activity dialog, which only happens while fragemntActivite is true.
 * Scrolling the list fades the top bar's background in. Two static helpers check a permission and
 * build a JSON device descriptor.
 */
package com.velroria.gtb.product.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.api.BaseParam;
import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.Advertisement;
import com.velroria.gtb.model.entity.product.HomePageEntity;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.Constant;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.product.ui.adapter.HomePageAdapter;
import com.velroria.gtb.product.ui.adapter.NewImagePagerAdapter;
import com.velroria.gtb.utils.ACache;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.CustomActivityNewDialog;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.autoscrllviewpager.AutoScrollViewPager;
import com.velroria.gtb.view.xlistview.XListView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance is the click listener for the header controls, the XListView refresh listener and
 * the banner pager's page-change listener, so all three kinds of event arrive here.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, ViewPager.OnPageChangeListener {

    private ListView homeList;
    /**
     * Hidden when a response carries no banner entries, shown again once one does.
     */
    private RelativeLayout rl_banner; //广告的rl

    //显示banner的viewpager
    private NewImagePagerAdapter proDetailPageAdapter;
    /**
     * Holds one dot ImageView per banner entry, rebuilt by initPoint. Its child count above 1 is
     * what lets onResume restart auto-scroll.
     */
    private LinearLayout ll_proDetail_choose_banner_points;
    /**
     * Auto-scroll is started or stopped in initBannerInfo, restarted in onResume and stopped in
     * onStop.
     */
    private AutoScrollViewPager vp_proDetail_choose;

    private HomePageAdapter homePageAdapter;
    /**
     * Replaced by every successful response, including the badge-only refresh after a payment or
     * cancellation.
     */
    private HomePageEntity mHomePageEntity;

    /**
     * Taken from the first list child's height while scrolling; it is the divisor that turns the
     * scroll offset into the top bar's alpha.
     */
    private int headerHeight;
    private TextView tv_home_location, homepage_receiving, homepage_wait_pay, tv_homepage_wait_pay_num,
            tv_homepage_receiving_num, homepage_history_record, homepage_recent_buy;
    private ImageView iv_search_icon, iv_service_call_icon, iv_homepage_wait_pay, iv_homepage_receiving,
            iv_more_activity_icon;
    private LinearLayout home_rl, ll_homepage_wait_pay_point,
                         ll_homepage_receiving_point,
                         ll_home_head_layout;
    private FrameLayout fl_homepage_wait_pay,
                        fl_homepage_receiving;
    /**
     * Set lazily to the dialog singleton the first time ACTION_SHOW_ACTIVITY_DIALOG is acted on.
     */
    private CustomActivityNewDialog customActivityDialog; //弹窗
    /**
     * True from onCreate and onResume, false from onPause and onStop; the activity dialog
     * broadcast is ignored while it is false.
     */
    private boolean fragemntActivite = true; //标记fragment是否处于激活状态

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        homeList = (ListView) view.findViewById(R.id.home_list);
        tv_home_location = (TextView) view.findViewById(R.id.tv_home_location);
        iv_search_icon = (ImageView) view.findViewById(R.id.iv_search_icon);
        iv_service_call_icon = (ImageView) view.findViewById(R.id.iv_service_call_icon);
        iv_more_activity_icon = (ImageView) view.findViewById(R.id.iv_more_activity_icon);

        fl_homepage_wait_pay = (FrameLayout) view.findViewById(R.id.fl_homepage_wait_pay);
        homepage_wait_pay = (TextView) view.findViewById(R.id.homepage_wait_pay);
        iv_homepage_wait_pay = (ImageView) view.findViewById(R.id.iv_homepage_wait_pay);
        ll_homepage_wait_pay_point = (LinearLayout) view.findViewById(R.id.ll_homepage_wait_pay_point);
        tv_homepage_wait_pay_num = (TextView) view.findViewById(R.id.tv_homepage_wait_pay_num);

        fl_homepage_receiving = (FrameLayout) view.findViewById(R.id.fl_homepage_receiving);
        homepage_receiving = (TextView) view.findViewById(R.id.homepage_receiving);
        iv_homepage_receiving = (ImageView) view.findViewById(R.id.iv_homepage_receiving);
        ll_homepage_receiving_point = (LinearLayout) view.findViewById(R.id.ll_homepage_receiving_point);
        tv_homepage_receiving_num = (TextView) view.findViewById(R.id.tv_homepage_receiving_num);
        homepage_history_record = (TextView) view.findViewById(R.id.homepage_history_record);
        homepage_recent_buy = (TextView) view.findViewById(R.id.homepage_recent_buy);
        home_rl = (LinearLayout) view.findViewById(R.id.home_rl);
        ll_home_head_layout = (LinearLayout) view.findViewById(R.id.ll_home_head_layout);
        // The head area gets a fixed background colour, while only home_rl's background alpha
        // changes with scrolling.
        ll_home_head_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.simple_bg_color1));
        // mutate() gives this view its own drawable state, so the alpha changes below do not alter
        // other views sharing the drawable. The bar starts fully transparent.
        home_rl.getBackground().mutate().setAlpha(0);
        //ListView设置adapter
        homePageAdapter = new HomePageAdapter(getActivity());
        homeList.setAdapter(homePageAdapter);

        //广告view
        rl_banner = (RelativeLayout) view.findViewById(R.id.rl_banner);
        ll_proDetail_choose_banner_points = (LinearLayout) view.findViewById(R.id.ll_proDetail_choose_banner_points);
        vp_proDetail_choose = (AutoScrollViewPager) view.findViewById(R.id.vp_proDetail_choose);
    }

    @Override
    public void onResume() {
        super.onResume();
        fragemntActivite = true;
        // Resumes auto-scroll only when a banner adapter exists and more than one dot was built,
        // matching the more-than-one rule in initBannerInfo.
        if (proDetailPageAdapter != null && vp_proDetail_choose != null
                && ll_proDetail_choose_banner_points.getChildCount() > 1) {
            vp_proDetail_choose.startAutoScroll();
        }
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        fragemntActivite = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        fragemntActivite = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        fragemntActivite = false;
        if(proDetailPageAdapter != null && vp_proDetail_choose!=null){
            vp_proDetail_choose.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {

        // Starts the network load, then puts the list back at its first row.
        requestHomePage();
        homeList.setSelection(0);
        // A failed location lookup, or a null location, throws into the empty catch, so the label
        // simply keeps its layout text.
        try {
            tv_home_location.setText(LocationHelper.getInstance().getUserLocationInfo().cityName);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the full request, so progress dialog, list, banner, badges,
        // cache and cart broadcast are all redone.
        requestHomePage();
    }

    /**
     * Does nothing, so load-more gestures have no effect.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    protected void initListener() {
        tv_home_location.setOnClickListener(this);
        iv_search_icon.setOnClickListener(this);
        iv_service_call_icon.setOnClickListener(this);
        iv_more_activity_icon.setOnClickListener(this);
        fl_homepage_wait_pay.setOnClickListener(this);
        fl_homepage_receiving.setOnClickListener(this);
        homepage_history_record.setOnClickListener(this);
        homepage_recent_buy.setOnClickListener(this);
        vp_proDetail_choose.setOnPageChangeListener(this);
        homeList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Alpha follows how far list item 1 has scrolled past the top. Example:
                // headerHeight 400 and a child top of -100 give y = 100, alpha 0.25 and a
                // background alpha of 63. Any later first item makes the bar opaque; item 0 makes
                // it transparent.
                if (firstVisibleItem == 1) {
                    View headerView = homeList.getChildAt(0);
                    if (headerView != null) {
                        int y = -headerView.getTop();
                        headerHeight = headerView.getHeight();
                        // Keeps the ratio within 0..1. A y outside that range leaves the previous
                        // alpha in place.
                        if (y <= headerHeight && y >= 0) {
                            float alpha = ((float) y) / headerHeight;
                            home_rl.getBackground().setAlpha((int) (alpha * 255));
                            home_rl.invalidate();
                        }
                    }
                } else if (firstVisibleItem > 1) {
                    home_rl.getBackground().setAlpha(255);
                } else {
                    home_rl.getBackground().setAlpha(0);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
    }

    /**
     * Shows the progress dialog and requests the home page. On success, a null entity returns
     * early, so badges, list, banner, cache and cart broadcast are all skipped.
     */
    private void requestHomePage() {

        SimpleProgressDialog.show(getActivity());
        BaseParam param = new BaseParam();
        ProductCreator.getProductController().getHomePageInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);

                mHomePageEntity = (HomePageEntity) object;
                if (mHomePageEntity != null) {
                    setData();
                    homePageAdapter.trasforData((HomePageEntity) object);
                } else {
                    return;
                }

                initBannerInfo(mHomePageEntity.bannerList);

                // The null check covers a callback that arrives after the fragment left its
                // activity. The cache is rewritten only when the new JSON differs from the stored
                // string.
                if (getActivity() != null
                        && (ACache.get(getActivity()).getAsString("homepageEntity") == null || !ACache.get(getActivity()).getAsString("homepageEntity").equals(JsonUtils.parseObj2Json(object)))) {
                    ACache.get(getActivity()).put("homepageEntity", JsonUtils.parseObj2Json(object));
                }

                //发广播给其他页面
                if (mHomePageEntity.cartNum > 0) {
                    LocalBroadcasts.sendLocalBroadcast("ACTION_CART_HAS_PRO");
                } else {
                    LocalBroadcasts.sendLocalBroadcast("ACTION_CART_NO_PRODUCT");
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                // Empty and failed responses both fall back to the saved copy, leaving banner and
                // badges as they were.
                showHomePageContent();
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                showHomePageContent();
            }

        });
    }

    /**
     * Parses both strings as yyyy-MM-dd. It returns 1 if the first date is later, -1 if it is
     * earlier, and 0 if they are equal or if either string fails to parse.
     */
    private int compare_date(String DATE1, String DATE2) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;

    }


    /**
     * The wait-pay and receiving badges. A badge is shown only for a positive count. From 100 up
     * it uses the wider three-digit background, so 99 uses the normal one and 100 the wide one.
     */
    private void setData() {
        setBadge(ll_homepage_wait_pay_point, tv_homepage_wait_pay_num, mHomePageEntity.waitPayNum);
        setBadge(ll_homepage_receiving_point, tv_homepage_receiving_num, mHomePageEntity.waitReceiveNum);
    }

    /**
     * Shared by both badges so they follow one rule. point is the badge container, whose
     * background changes, and num is its text.
     */
    private static void setBadge(LinearLayout point, TextView num, int count) {
        if (count > 0) {
            point.setVisibility(View.VISIBLE);
            if (count >= 100) {
                point.setBackgroundResource(R.drawable.homepage_show_three_num_point);
            } else {
                point.setBackgroundResource(R.drawable.homepage_show_num_point);
            }
            ViewTextUtils.setText(num, Integer.valueOf(count));
        } else {
            // GONE rather than INVISIBLE, so a hidden badge takes up no space.
            point.setVisibility(View.GONE);
        }
    }

    //网络请求失败时显示缓存的首页数据
    private void showHomePageContent() {
        // Loads the saved entity into the list adapter only; banner and badges are not rebuilt on
        // this path. Any exception is swallowed and the list is left unchanged.
        try {
            if (getActivity() != null && ACache.get(getActivity()) != null
                    && ACache.get(getActivity()).getAsString("homepageEntity") != null) {
                // Asks the controller to rebuild its entity from the activity, then reads that
                // entity back for the adapter.
                ProductCreator.getProductController().setHomePageEntity(getActivity());
                homePageAdapter.trasforData(ProductCreator.getProductController().getHomePageEntity());
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
    }

    @Override
    public void onRightClicked() {
        // The title bar's right button opens search without the source tag that the header search
        // icon passes.
        ProductCreator.getProductFlow().enterSearchPro(getActivity());
    }

    @Override
    public void onFailViewRefesh() {
        // The failure view's retry runs the same full request as the first load.
        requestHomePage();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_location:
                // Starts the location screen and then finishes the host activity. The new location
                // comes back through ACTION_POSITION_FINISH.
                ProductCreator.getProductFlow().enterLocation(getActivity());
                getActivity().finish();
                break;
            case R.id.iv_search_icon:
                ProductCreator.getProductFlow().enterSearchPro(getActivity(), "HomeFragment");
                break;
            case R.id.iv_service_call_icon:
                // Cancel has no listener and only closes the dialog. The call button places the
                // call directly if CALL_PHONE is granted; otherwise it requests the permission
                // with code 0, and onRequestPermissionsResult places the call.
                CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(getActivity());
                dialogBuilder.title(getResources().getColor(R.color.simple_text_color3), getResources().getString(R.string.call_server_title))
                        .leftBtn(getResources().getColor(R.color.simple_text_color1), getResources().getString(R.string.cancel_btn), null)
                        .rightBtn(getResources().getColor(R.color.simple_text_color1), getResources().getString(R.string.call_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                                } else {
                                    getActivity().startActivity(intent);
                                }
                            }
                        });
                dialogBuilder.build().show();
                break;
            case R.id.iv_more_activity_icon:
                // Reads the controller's stored entity, not mHomePageEntity. The dialog opens only
                // when its popupList is non-empty; otherwise a toast is shown.
                HomePageEntity entity = ProductCreator.getProductController().getHomePageEntity();
                if(entity != null && entity.popupList !=null && entity.popupList.size() != 0) {
                    CustomActivityNewDialog.getInstance().showActivityDialog(getActivity(), false);
                }else {
                    ToastUtils.showToast("目前没有活动，敬请期待");
                }
                break;
            case R.id.fl_homepage_wait_pay:
                // The order-list filter is stored on the controller first, then the order list is
                // opened.
                ProductCreator.getProductController().setOrderListState(Constant.REQUEST_ORDERDETAIL_STATE_NO_PAY);
                ProductCreator.getProductFlow().enterUserOrderList(getActivity());
                break;
            case R.id.fl_homepage_receiving:
                ProductCreator.getProductController().setOrderListState(Constant.REQUEST_ORDERDETAIL_STATE_NO_RECEIVE);
                ProductCreator.getProductFlow().enterUserOrderList(getActivity());
                break;
            case R.id.homepage_recent_buy:
                ProductCreator.getProductFlow().enterRecentShop(getActivity());
                break;
            case R.id.homepage_history_record:
                ProductCreator.getProductFlow().enterHistoryCart(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Every action listed here is acted on in onReceiveBroadcast; an action left out of this
        // list never reaches it.
        return new String[]{"ACTION_PAY_SUCCESS", "ACTION_REFRESH_FROMCRM",
                "ACTION_ORDER_CANCLE_SUCCESS", "ACTION_SHOW_ACTIVITY_DIALOG", "ACTION_H5_FINISH",
                "ACTION_POSITION_FINISH","ACTION_HINT_SEARCH_ICON",
                "ACTION_SHOW_SEARCH_ICON", "ACTION_SELECT_HOMEPAGE"
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);

        // After a new location is picked, the label is updated, the page is reloaded and the list
        // goes back to the top. The bar alpha is reset to 0 because the scroll listener would
        // treat item 0 as fully transparent.
        if ("ACTION_POSITION_FINISH".equals(action)) {
            tv_home_location.setText(intent.getStringExtra("locationName"));
            requestHomePage();
            homeList.setSelection(0);
            home_rl.getBackground().setAlpha(0);
        }
        //隐藏search

        if ("ACTION_HINT_SEARCH_ICON".equals(action)) {
            // true hides the whole top bar with the search icon, and ACTION_SHOW_SEARCH_ICON
            // brings it back.
            hintSearchIcon(true);
        }
        if ("ACTION_SELECT_HOMEPAGE".equals(action)) {
            requestHomePage();
        }
        if ("ACTION_SHOW_SEARCH_ICON".equals(action)) {
            hintSearchIcon(false);
        }
        if ("ACTION_REFRESH_FROMCRM".equals(action)) {
            requestHomePage();
        }
        if ("ACTION_H5_FINISH".equals(action)) {
            requestHomePage();
        }
        //显示tab icon弹窗
        if ("ACTION_SHOW_ACTIVITY_DIALOG".equals(action) && fragemntActivite ) {
            // Reached only while the fragment is active, and only if the controller allows the
            // dialog. The singleton is fetched once and then reused.
            if ( ProductCreator.getProductController().isShowActivityDialog() ) {
                if (customActivityDialog == null) {
                    customActivityDialog = CustomActivityNewDialog.getInstance();
                }
                customActivityDialog.showDialog();
            }
        }
        //取消订单或支付成功
        if (action.equals("ACTION_ORDER_CANCLE_SUCCESS") || action.equals("ACTION_PAY_SUCCESS")) {
            //请求网络数据刷新首页显示
            BaseParam param = new BaseParam();
            // Refreshes only the badges. The list adapter, banner, cache, progress dialog
            // and cart broadcasts are left as they are.
            ProductCreator.getProductController().getHomePageInfo(param, new GtbAPICallBack() {
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                    // The field now holds this response although the list and banner still show
                    // the earlier data.
                    mHomePageEntity = (HomePageEntity) object;
                    if (mHomePageEntity != null) {
                        setData();
                    }
                }
            });
        }

    }

    /**
     * 隐藏和显示首页顶部的搜索icon
     */
    public void hintSearchIcon(boolean hide) {
        // Toggles home_rl, the whole top bar; GONE also removes its space from the layout.
        if (hide) {
            home_rl.setVisibility(View.GONE);
        } else {
            home_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Code 0 matches the request made from the call dialog. Permission is checked again before the
     * call starts; an empty or denied result does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 检查某个权限是否可用
     *
     * @param permission 权限标识 例如:android.Manifest.permission.INTERNET
     * @return true:访问权限有效
     */
    public static boolean checkPermission(Context context, String permission) {
        //如果系统使用级别不低于23,利用系统API判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, Context.checkSelfPermission is called by reflection, and any reflection
            // failure falls through to return false.
            try {
                Class<?> contextClazz = Class.forName("android.content.Context");
                Method method = contextClazz.getMethod("checkSelfPermission", String.class);
                int result = (Integer) method.invoke(context, permission);
                return result == PackageManager.PERMISSION_GRANTED;
            } catch (Exception ex) {
            }
        } else {
            // Below API 23, the package manager checks the permission for this app's own package
            // name.
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        // Reached on denial or on a reflection failure, so false means either case.
        return false;
    }

    /**
     * 获取设备的信息.
     */
    public static String getDeviceInfo(Context context) {

        // Builds a JSON object with "mac" and "device_id". Any exception that escapes returns
        // null, for example when neither the wlan0 nor the eth0 address file exists and the second
        // FileReader throws.
        try {
            JSONObject json = new JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String deviceId = null;
            // Without READ_PHONE_STATE the telephony ID is skipped and deviceId stays null, so the
            // fallbacks below apply.
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceId = tm.getDeviceId();
            }

            String mac;
            FileReader fstream = null;
            // The wlan0 address is read first; eth0 is tried only when the wlan0 file is missing.
            try {
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = new FileReader("/sys/class/net/eth0/address");
            }

            BufferedReader in = null;
            try {
                in = new BufferedReader(fstream, 1024);
                // Only the first line is read. A read error sets mac to null instead of aborting.
                mac = in.readLine();
            } catch (IOException e) {
                mac = null;
            } finally {
                // Both readers are closed in the finally block, and a failing close is printed
                // rather than thrown.
                try {
                    fstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // org.json removes a key whose value is null, so a failed read leaves "mac" out of the
            // output.
            json.put("mac", mac);
            // Fallback order: telephony ID, then MAC, then ANDROID_ID. TextUtils.isEmpty treats
            // null and "" the same.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID
                );
            }

            json.put("device_id", deviceId);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /****************************** 醒目banner**************************************/
    //banner的图片初始化
    private void initBannerInfo(List<HomePageEntity.ActivityInfo> mInfoList) {
        // A null or empty list only hides the banner; the pager keeps its previous adapter and
        // auto-scroll state.
        if (mInfoList == null || mInfoList.size() == 0) {
            rl_banner.setVisibility(View.GONE);
        } else {
            List<Advertisement> advertisementList = new ArrayList<>();
            rl_banner.setVisibility(View.VISIBLE);
            // Copies name, link and picture URL from each entry into an Advertisement, keeping
            // list order so page i matches dot i.
            for (int i = 0; i < mInfoList.size(); i++) {
                Advertisement advertisement = new Advertisement();
                advertisement.adName = mInfoList.get(i).adName;
                advertisement.adUrl = mInfoList.get(i).adUrl;
                advertisement.imgPath = mInfoList.get(i).adPicUrl;

                advertisementList.add(advertisement);
            }
            //加载轮播图
            initPoint(mInfoList);
            // Reset because dot 0 is marked as selected below, and onPageSelected clears
            // whichever dot prePosition names. That index must exist in the new dot row.
            prePosition = 0;
            // Safe to index dot 0 here because the list is non-empty, so initPoint added at least
            // one dot.
            ll_proDetail_choose_banner_points.getChildAt(0).setBackgroundResource(R.drawable.pager_selected_icon);
            proDetailPageAdapter = new NewImagePagerAdapter(getActivity(), advertisementList);
            vp_proDetail_choose.setAdapter(proDetailPageAdapter);
            // A new adapter is set on every successful load, and the pager gets an interval of
            // 10000.
            vp_proDetail_choose.setInterval(10000);

            // A single banner does not auto-scroll, which matches the more-than-one-dot check in
            // onResume.
            if (mInfoList.size() > 1) {
                vp_proDetail_choose.startAutoScroll();
            } else {
                vp_proDetail_choose.stopAutoScroll();
            }
        }
    }

    /**
     * 加载显示的点
     */
    private void initPoint(List<HomePageEntity.ActivityInfo> advertisementList) {
        // 清除所有点
        ll_proDetail_choose_banner_points.removeAllViews();
        // One dot per entry, 15 by 15 pixels with a 5-pixel left margin. Three entries give a dot
        // row 60 pixels wide, with every dot starting unselected.
        for (int i = 0; i < advertisementList.size(); i++) {
            ImageView image = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 5;
            image.setLayoutParams(params);
            image.setBackgroundResource(R.drawable.pager_not_selected_icon);
            //添加点
            ll_proDetail_choose_banner_points.addView(image);
        }
    }

    /**
     * Index of the dot currently shown as selected; onPageSelected clears this dot before marking
     * the new one.
     */
    private int prePosition;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swaps the highlight from the old dot to the new one. Example with three dots: moving
        // from page 0 to page 1 resets dot 0, marks dot 1 and sets prePosition to 1.
        ll_proDetail_choose_banner_points.getChildAt(prePosition).setBackgroundResource(R.drawable.pager_not_selected_icon);
        ll_proDetail_choose_banner_points.getChildAt(position).setBackgroundResource(R.drawable.pager_selected_icon);
        prePosition = position;
    }

    /**
     * Scroll progress and state changes are ignored; only a completed selection moves the dot
     * highlight.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
