/*
 * Product detail screen with two swipeable pages, a choose page and a look page, whose two tab
 * labels stay in step with the pager, plus a bottom bar for the cart, add-to-cart, a
 * customer-service call and a collect toggle. Product data is not held here but in the shared
 * controller from ProductCreator. The screen reads the detail, cart count and slogan data from it,
 * and marks it as being on the detail page while alive. The collect button starts disabled and is
 * switched on by updateCollection. That runs when the detail-completed broadcast has set
 * collectionFlag, and again after each successful collect request, which also notifies other
 * screens.
 */
package com.velroria.gtb.product.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.base.utils.JsonUtils;
import com.renralia.gtb.base.utils.StringUtils;
import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.CollectParam;
import com.velroria.gtb.model.entity.product.CollectProductEntity;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.fragment.ProDetailChooseFragment;
import com.velroria.gtb.product.ui.fragment.ProDetailLookFragment;
import com.velroria.gtb.utils.ViewTextUtils;
import com.velroria.gtb.view.AutoScrollViewPager;
import com.velroria.gtb.view.ProAddToCartDialog;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ProDetailActivity extends GtbBaseActivity implements View.OnClickListener {

    private AutoScrollViewPager vp_pro_detail;
    private List<Fragment> pages;
    private ImageView iv_pro_detail_cart_icon;
    private LinearLayout pro_detail_back_icon;
    private ImageView iv_pro_detail_back_icon;
    private TextView tv_pro_detail_tab1;
    private TextView tv_pro_detail_tab2;
    private TextView tv_proDetail_serviceTime;
    private Button btn_proDetail_add_to_cart;
    private LinearLayout ll_proDetail_service;
    private TextView tv_proDetail_collect;
    /**
     * True while the product is shown as collected. It is set from the detail's isCollection when
     * the completion broadcast arrives and is inverted after each successful collect request.
     */
    private boolean collectionFlag;


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pro_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        vp_pro_detail = (AutoScrollViewPager) findViewById(R.id.vp_pro_detail);
        iv_pro_detail_cart_icon = (ImageView) findViewById(R.id.iv_pro_detail_cart_icon);
        pro_detail_back_icon = (LinearLayout) findViewById(R.id.pro_detail_back_icon);
        iv_pro_detail_back_icon = (ImageView) findViewById(R.id.iv_pro_detail_back_icon);
        tv_pro_detail_tab1 = (TextView) findViewById(R.id.tv_pro_detail_tab1);
        tv_pro_detail_tab2 = (TextView) findViewById(R.id.tv_pro_detail_tab2);
        tv_proDetail_serviceTime = (TextView) findViewById(R.id.tv_proDetail_serviceTime);
        btn_proDetail_add_to_cart = (Button) findViewById(R.id.btn_proDetail_add_to_cart);
        btn_proDetail_add_to_cart.setBackgroundColor(getResources().getColor(R.color.simple_bg_color1));
        ll_proDetail_service = (LinearLayout) findViewById(R.id.ll_proDetail_service);
        tv_proDetail_collect = (TextView) findViewById(R.id.tv_proDetail_collect);
        // Disabled views get no clicks, so no collect request can be sent before updateCollection
        // enables this view with a known flag.
        tv_proDetail_collect.setEnabled(false);//根据接口来设置，开始不可点击

        // The adapter receives the fragments in the order built by initPages, which fixes page 0
        // as the choose page and page 1 as the look page for switchSelected and
        // switchSelectedStyle.
        vp_pro_detail.setAdapter(new ProDetailpagerAdapter(getSupportFragmentManager(), initPages()));
    }

    @Override
    protected void onResume() {


        super.onResume();
        // 将ProductController的详情页标志设为true
        ProductCreator.getProductController().setProDetailFlag(true);

    }

    @Override
    protected void onDestroy() {
        // The flag is cleared only here, so it stays true while the activity is paused or stopped,
        // until it is destroyed.
        super.onDestroy();
        // 界面销毁时将ProductController的详情页标志设为false
        ProductCreator.getProductController().setProDetailFlag(false);
    }

    @Override
    protected void initListener() {
        tv_pro_detail_tab1.setOnClickListener(this);
        tv_pro_detail_tab2.setOnClickListener(this);

        iv_pro_detail_cart_icon.setOnClickListener(this);

        pro_detail_back_icon.setOnClickListener(this);

        btn_proDetail_add_to_cart.setOnClickListener(this);

        ll_proDetail_service.setOnClickListener(this);

        tv_proDetail_collect.setOnClickListener(this);

        // Restyles the tabs when the user swipes between pages, so the highlighted tab always
        // follows the visible page.
        vp_pro_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switchSelectedStyle(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //进入时，先将standrdId和colorId设为null
        ProductCreator.getProductController().setStandrdId(null);
        ProductCreator.getProductController().setColorId(null);

        // Jumps to page 0 without animation and styles tab 1 directly rather than relying on the
        // page-change listener for the first state.
        vp_pro_detail.setCurrentItem(0, false);
        switchSelectedStyle(0);

        // 设置购物车的 有无商品 情况
        try {
            // Any exception, for example when getHomePageEntity returns null, is swallowed and
            // leaves the cart icon as the layout defines it.
            if (ProductCreator.getProductController().getHomePageEntity().cartNum > 0) {

                iv_pro_detail_cart_icon.setImageResource(R.drawable.cart_has_pro);
            } else {

                iv_pro_detail_cart_icon.setImageResource(R.drawable.cart_normal);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_pro_detail_tab1:
                switchSelected(0);
                break;

            case R.id.tv_pro_detail_tab2:
                switchSelected(1);

                break;

            case R.id.iv_pro_detail_cart_icon:
                ProductCreator.getProductFlow().enterCart(this);
                break;

            // Sends ACTION_REFREAS_CART before finishing so that listeners can refresh their cart
            // state.
            case R.id.pro_detail_back_icon: {
                LocalBroadcasts.sendLocalBroadcast("ACTION_REFREAS_CART");
                finish();
                break;
            }

            case R.id.btn_proDetail_add_to_cart: {
                // Does nothing until both the product detail and its attributes are loaded in the
                // controller; the dialog comes from a shared getInstance.
                if (null != ProductCreator.getProductController().getProDetail()
                        && null != ProductCreator.getProductController().getProDetail().productAttributes) {
                    ProAddToCartDialog.getInstance().showAddToCartDialog(this,
                                                                         ProductCreator.getProductController()
                                                                                       .getProDetail().productAttributes);
                }
            }
            break;

            case R.id.ll_proDetail_service: {
                // The left cancel button has a null listener, so it only closes the dialog; the
                // right button places the call.
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.title(getResources().getColor(R.color.simple_text_color3),
                              getResources().getString(R.string.call_server_title)).leftBtn(getResources().getColor(
                        R.color.simple_text_color1), getResources().getString(R.string.cancel_btn), null).rightBtn(
                        getResources().getColor(R.color.simple_text_color1), getResources().getString(R.string.call_btn),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                // The permission is checked at tap time. If it is missing, a
                                // request with code 0 is made and the call is instead placed from
                                // onRequestPermissionsResult once the user grants it.
                                if (ContextCompat.checkSelfPermission(ProDetailActivity.this, Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {

                                    // 请求拨打电话权限
                                    ActivityCompat.requestPermissions(ProDetailActivity.this,
                                                                      new String[]{Manifest.permission.CALL_PHONE}, 0);
                                } else {
                                    startActivity(intent);
                                }
                            }
                        });
                builder.build().show();
            }
            break;

            case R.id.tv_proDetail_collect:
                requestCollectPro();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 0 matches the CALL_PHONE request made in onClick. grantResults is empty when the
        // request is cancelled, hence the length check before reading element 0.
        if (requestCode == 0) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 拨打电话的逻辑
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                // Checks CALL_PHONE again before starting the ACTION_CALL intent, and returns
                // quietly if it is still not held.
                if (ContextCompat.checkSelfPermission(ProDetailActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        }
    }

    /**
     * 收藏网络请求
     */
    private void requestCollectPro() {
        // Builds a one-element list for the product's shopId and serialises it to JSON in
        // KeepList. keepFlag carries the state before toggling: "0" while collectionFlag is false
        // and "1" while it is true. getProDetail must be non-null here.
        List<CollectProductEntity> KeepList = new ArrayList<CollectProductEntity>();
        CollectParam collectParam = new CollectParam();
        CollectProductEntity entity = new CollectProductEntity();
        entity.commodityId = ProductCreator.getProductController().getProDetail().shopId;
        if (collectionFlag == false) {
            entity.keepFlag = "0";
        } else {
            entity.keepFlag = "1";
        }
        KeepList.add(entity);
        collectParam.KeepList = JsonUtils.parseObj2Json(KeepList);
        // A progress dialog is shown before the request; each callback below defers to
        // GtbAPICallBack's own handling through super.
        SimpleProgressDialog.show(this);
        ProductCreator.getProductController().requestCollectProduct(collectParam, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // The flag flips only on success, so a failed request leaves both the flag and the
                // label unchanged. Example: with the flag false, keepFlag "0" is sent; on success
                // the flag becomes true, the label reads collected, and the toast confirms the
                // collection.
                collectionFlag = !collectionFlag;
                updateCollection(collectionFlag);
                if (collectionFlag) {
                    ToastUtils.showToast("收藏成功");
                } else {
                    ToastUtils.showToast("取消收藏");
                }
                // Tells other screens that the collection list and the collection count have
                // changed.
                LocalBroadcasts.sendLocalBroadcast("ACTION_UPDATE_COLLECTION_ACTIVITY");
                LocalBroadcasts.sendLocalBroadcast("ACTION_COLLECTION_NUM_CHANGE");
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
            }
        });
    }

    private void switchSelected(int position) {
        // Animates to the chosen page and restyles the tabs at once; the page-change listener then
        // applies the same style again.
        vp_pro_detail.setCurrentItem(position, true);
        switchSelectedStyle(position);

    }

    private void switchSelectedStyle(int position) {
        // Position 0 highlights tab 1 with the pressed left background, and any other position
        // highlights tab 2, so only two pages are handled.
        if (0 == position) {
            tv_pro_detail_tab1.setTextColor(getResources().getColor(R.color.simple_bg_color6));
            tv_pro_detail_tab1.setBackgroundResource(R.drawable.comm_radius_left_press);
            tv_pro_detail_tab2.setTextColor(getResources().getColor(R.color.simple_bg_color1));
            tv_pro_detail_tab2.setBackgroundResource(R.drawable.comm_radius_right);
        } else {
            tv_pro_detail_tab2.setTextColor(getResources().getColor(R.color.simple_bg_color6));
            tv_pro_detail_tab2.setBackgroundResource(R.drawable.comm_radius_right_press);
            tv_pro_detail_tab1.setTextColor(getResources().getColor(R.color.simple_bg_color1));
            tv_pro_detail_tab1.setBackgroundResource(R.drawable.comm_radius_left);
        }
    }

    /**
     * Serves the prebuilt fragments by index. FragmentPagerAdapter asks getItem only when the
     * fragment manager has no fragment for that position yet.
     */
    private class ProDetailpagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> views;

        public ProDetailpagerAdapter(FragmentManager fm, List<Fragment> views) {
            super(fm);
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Fragment getItem(int position) {
            return views.get(position);
        }

    }

    private List<Fragment> initPages() {
        // Stores the list in the pages field as well as returning it; index 0 is the choose page
        // and index 1 is the look page.
        pages = new ArrayList<Fragment>(2);
        pages.add(new ProDetailChooseFragment());// 选择
        pages.add(new ProDetailLookFragment());// 查看
        return pages;
    }

    @Override
    protected String[] provideBroadcastActions() {
        // These are the local broadcast actions delivered to onReceiveBroadcast below.
        return new String[]{"ACTION_ADDORDER_SUCCESS",
                "ACTION_PRODETAIL_REQUSTCOMPLETED", "ACTION_CART_NO_PRODUCT",
                "ACTION_CART_HAS_PRO", };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);

        // The two cart-state actions only swap the cart icon between its empty and has-products
        // images.
        if ("ACTION_CART_NO_PRODUCT".equals(action)) {//停驻到购物车（无商品）
            iv_pro_detail_cart_icon.setImageResource(R.drawable.cart_normal);
        }

        if ("ACTION_CART_HAS_PRO".equals(action)) {//停驻到购物车（有商品）
            iv_pro_detail_cart_icon.setImageResource(R.drawable.cart_has_pro);
        }
        // Runs only when a detail is loaded. An empty serviceTime falls back to the
        // proDetail_service_time string resource.
        if ("ACTION_PRODETAIL_REQUSTCOMPLETED".equals(action)//商品详情请求完成
                && null != ProductCreator.getProductController().getProDetail()) {
            if (StringUtils.isEmpty(ProductCreator.getProductController().getProDetail().serviceTime)) {
                ViewTextUtils.setText(tv_proDetail_serviceTime, getString(R.string.proDetail_service_time));
            } else {
                ViewTextUtils.setText(tv_proDetail_serviceTime, ProductCreator.getProductController()
                        .getProDetail().serviceTime);
            }
            // isCollection "0" sets collectionFlag to true and "1" sets it to false; any other
            // value keeps the previous flag. isCollection must be non-null because equals is
            // called on it.
            if (ProductCreator.getProductController().getProDetail().isCollection.equals("0")) {
                collectionFlag = true;
            } else if (ProductCreator.getProductController().getProDetail().isCollection.equals("1")) {
                collectionFlag = false;
            }
            updateCollection(collectionFlag);
        }
        if (action.equals("ACTION_ADDORDER_SUCCESS")) {
        }
    }

    public void updateCollection(boolean flag) {
        // Also serves as the enabling step for the collect button, so it must run before any
        // collect request can be made; true shows the collected text and icon, false the collect
        // text and icon, each as a top drawable.
        tv_proDetail_collect.setEnabled(true);//一加载完毕，把该控件变为可以点击的状态
        if (flag == true) {
            tv_proDetail_collect.setText("已收藏");
            tv_proDetail_collect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                    R.drawable.collected_iocn), null, null);
        } else {
            tv_proDetail_collect.setText("收藏");
            tv_proDetail_collect.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                    R.drawable.collecting_icon), null, null);
        }

    }
}
