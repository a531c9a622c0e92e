/*
 * Shows the user's recent purchases split into type groups: requestRecentInfo fetches a list of
 * RecentShopEntity from the product controller, initTabColumn turns each entry into a clickable
 * text tab in a horizontal strip, and the ListView adapter is fed the cartDetailList of whichever
 * tab is selected. typePosition is the selected tab index, and the tab build step, the tab click
 * handler and selectTab all read or write it. The header cart icon switches between two drawables,
 * first from the home page cart count and later from cart broadcasts. A failed load can be retried
 * through onFailViewRefesh, which sends the same request again.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.api.BaseParam;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.renralia.gtb.customui.widget.LoadFailView;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.product.RecentShopEntity;
import com.velroria.gtb.model.response.product.RecentShopResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.RecentProDetailAdapter;
import com.velroria.gtb.utils.ScreenUtils;
import com.velroria.gtb.view.ColumnHorizontalScrollView;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.List;

/**
 * 最近购买Fragment
 */
public class RecentShopFragment extends BaseFragment {
    private ImageView recent_shop_back_icon;
    private ImageView recent_shop_search_icon;
    private ImageView recent_shop_cart_icon;
    private RecentProDetailAdapter recentProDetailAdapter;
    private List<RecentShopEntity> recentShopEntities;
    private LinearLayout ll_rencent_shop_horizonal,collect_simple_linearLayout,ll_more_columns;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private ListView lv_recnet_shop;
    /**
     * Index of the highlighted tab, which is also the index into recentShopEntities whose details
     * the list shows.
     */
    private int typePosition;
    private RelativeLayout rl_pro_type_layout;

    @Override
    protected void initView(View v) {
        typePosition = 0;
        mColumnHorizontalScrollView=(ColumnHorizontalScrollView)v.findViewById(R.id.columnHorizontalscrollview);
        recent_shop_back_icon = (ImageView) v.findViewById(R.id.recent_shop_back_icon);
        recent_shop_search_icon = (ImageView) v.findViewById(R.id.recent_shop_search_icon);
        recent_shop_cart_icon   = (ImageView) v.findViewById(R.id.recent_shop_cart_icon);
        rl_pro_type_layout = (RelativeLayout) v.findViewById(R.id.rl_pro_type_layout);
        ll_rencent_shop_horizonal = (LinearLayout) v.findViewById(R.id.ll_rencent_shop_horizonal);
        lv_recnet_shop = (ListView) v.findViewById(R.id.lv_recnet_shop);
        // One adapter is created and attached here; later tab switches only replace its data
        // through transforData.
        recentProDetailAdapter = new RecentProDetailAdapter(getActivity());
        lv_recnet_shop.setAdapter(recentProDetailAdapter);
    }

    @Override
    protected void initListener() {
        recent_shop_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        recent_shop_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductCreator.getProductFlow().enterSearchPro(getActivity());
            }
        });
        recent_shop_cart_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductCreator.getProductFlow().enterCart(getActivity());
            }
        });
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_recent_shop;
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        // Any exception while reading the home page cart count is swallowed, so the icon keeps its
        // layout default and the recent-purchase request below still runs.
        try {
            if (ProductCreator.getProductController().getHomePageEntity().cartNum > 0) {
                recent_shop_cart_icon.setImageResource(R.drawable.cart_has_pro);
            } else {
                recent_shop_cart_icon.setImageResource(R.drawable.cart_normal);
            }
        } catch (Exception e) {
        }
        requestRecentInfo();
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestRecentInfo();
    }

    /**
     * 请求最近购买列表
     */
    private void requestRecentInfo(){
        // The request carries a plain BaseParam with no fields set.
        BaseParam baseParam = new BaseParam();
        /**请求最近购买*/
        SimpleProgressDialog.show(getActivity());
        ProductCreator.getProductController().getRecentShopInfo(baseParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideFailView();
                recentShopEntities = (List<RecentShopEntity>) obj;
                // A null or empty list shows the recent-purchase empty state and leaves the tab
                // strip unbuilt, so later code can index the list safely.
                if (recentShopEntities == null || recentShopEntities.size() == 0){
                    showEmpty(LoadFailView.RECENT_BUY_EMPTY);
                }else {
                    rl_pro_type_layout.setVisibility(View.VISIBLE);
                    initProductTypesView();
                    // The tabs were just built with the previous typePosition highlighted, so on a
                    // reload the index is reset here, and selectTab(0) recolours every tab so only
                    // the first is highlighted, matching the group 0 details loaded next.
                    typePosition = 0;
                    selectTab(0);
                    requestProductDetailList(recentShopEntities, 0);
                }
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                // The type bar is shown even on failure. obj is cast to RecentShopResult, and only
                // result code 601512 switches to the empty view; other codes get no extra handling
                // here.
                rl_pro_type_layout.setVisibility(View.VISIBLE);
                RecentShopResult recentShopResult = (RecentShopResult) obj;
                if (recentShopResult.code==601512){
                    showEmpty(LoadFailView.RECENT_BUY_EMPTY);
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                rl_pro_type_layout.setVisibility(View.VISIBLE);
                // onNoneResult is treated as a network error, whose fail view leads back to
                // onFailViewRefesh and a new request.
                showNetWorkError();
            }
        });
    }

    /**
     * 初始化商品类型视图
     */
    private void initProductTypesView() {
        // Guards the loop in initTabColumn, which indexes recentShopEntities directly.
        if (recentShopEntities == null || recentShopEntities.isEmpty()) {
            return;
        }
        initTabColumn();
    }

    /**
     * 初始化菜单列
     */
    private void initTabColumn() {
        // Old tabs are cleared first so a reload through onFailViewRefesh does not append a second
        // set.
        ll_rencent_shop_horizonal.removeAllViews();
        ScreenUtils.init(getActivity());
        // ScreenUtils is initialised with the activity just before its display width and dip
        // conversion are read here and in the loop below.
        mColumnHorizontalScrollView.setParam(getActivity(),
                ScreenUtils.getDisplayWidth(),
                ll_rencent_shop_horizonal,
                null,
                null,
                ll_more_columns,
                collect_simple_linearLayout);
        for (int i = 0; i < recentShopEntities.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each tab gets a 20dp right margin as spacing between tabs.
            params.rightMargin = ScreenUtils.dip2px(getActivity(), 20);
            TextView columnTextView = new TextView(getActivity());
            columnTextView.setTextColor(getResources().getColor(R.color.simple_text_color1));
            columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            columnTextView.setGravity(Gravity.CENTER);
            // Tab ids are the list indices; the click handler identifies the clicked tab by
            // reference, not by this id.
            columnTextView.setId(i);
            columnTextView.setText(recentShopEntities.get(i).typeName);
            if (typePosition == i) {
                columnTextView.setTextColor(getResources().getColor(R.color.simple_text_color5));
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //界面更改
                    for (int i = 0; i < ll_rencent_shop_horizonal.getChildCount(); i++) {
                        View localView = ll_rencent_shop_horizonal.getChildAt(i);
                        if (localView != v) {
                            ((TextView) localView).setTextColor(getResources().getColor(R.color.simple_text_color1));
                        } else {
                            //用于切换后标签的跳转
                            int width = localView.getMeasuredWidth();
                            //滚动到中间位置
                            int scrollX = localView.getLeft() + width / 2 - ScreenUtils.getDisplayWidth() / 2;
                            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
                            typePosition = i;
                            ((TextView) localView).setTextColor(getResources().getColor(R.color.simple_text_color5));
                            //切换列表
                            lv_recnet_shop.setSelection(0);
                            requestProductDetailList(recentShopEntities, typePosition);
                        }
                    }
                }
            });
            ll_rencent_shop_horizonal.addView(columnTextView, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(final int tab_postion) {
        // The scroll runs in a runnable posted 5 ms later, so getLeft is read in a later message
        // than the one that added the tabs. The colour loop below runs at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                typePosition = tab_postion;
                View checkView = ll_rencent_shop_horizonal.getChildAt(tab_postion);
                if (checkView != null) {
                    // A tab whose left edge is farther from the start than its own width is
                    // scrolled to that edge; for example, left 300 and width 80 scroll to 300.
                    // Otherwise the target is the negated left offset, for example -50 for left
                    // 50, which aims at the start of the strip.
                    if (checkView.getLeft() > checkView.getMeasuredWidth()) {
                        mColumnHorizontalScrollView.smoothScrollTo(checkView.getLeft(), 0);
                    } else {
                        mColumnHorizontalScrollView.smoothScrollTo(-checkView.getLeft(), 0);
                    }
                }
            }
        }, 5);

        // Recolours synchronously: the child at tab_postion gets the selected colour and every
        // other child the normal one. The casts hold because initTabColumn only adds TextViews.
        for (int i = 0; i < ll_rencent_shop_horizonal.getChildCount(); i++) {
            View checkView = ll_rencent_shop_horizonal.getChildAt(i);
            if (i == tab_postion) {
                ((TextView) checkView).setTextColor(getResources().getColor(R.color.simple_text_color5));
            } else {
                ((TextView) checkView).setTextColor(getResources().getColor(R.color.simple_text_color1));
            }
        }
    }

    /**
     * 切换最近购买列表
     */
    private void requestProductDetailList(List<RecentShopEntity>recentShopEntities,int program_Position){
        // Hands the cartDetailList of the entity at program_Position to the adapter. The index
        // must be valid, which holds for 0 after the non-empty check and for tab indices built
        // from the same list.
        recentProDetailAdapter.transforData(recentShopEntities.get(program_Position).cartDetailList);
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"ACTION_CART_HAS_PRO","ACTION_CART_NO_PRODUCT"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // Each action sets the cart icon directly, overriding the state read from the cart count
        // in initData.
        if ("ACTION_CART_HAS_PRO".equals(action)) {
            recent_shop_cart_icon.setImageResource(R.drawable.cart_has_pro);
        }
        if ("ACTION_CART_NO_PRODUCT".equals(action)) {
            recent_shop_cart_icon.setImageResource(R.drawable.cart_normal);
        }
    }

    @Override
    public void onGoSelectPro() {
        super.onGoSelectPro();
        // Records the source page, with the string exactly as written, before closing the host
        // activity.
        ProductCreator.getProductController().setSourcePage("CartCurrentFragment");
        getActivity().finish();
    }
}
