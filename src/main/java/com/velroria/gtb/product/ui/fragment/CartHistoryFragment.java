/*
 * Lists past carts in a pull-to-refresh list and reloads them from the product controller.
 * Load-more is turned off. The first load, fail-view retries and pull-down all go through
 * requestHistoryCart. isRefresh marks a pull-down so that load skips the progress dialog. Each
 * response stops the refresh indicator. Success fills the adapter, and an empty result shows the
 * empty-cart state.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.renralia.gtb.base.utils.VSLog;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.renralia.gtb.customui.widget.LoadFailView;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.request.cart.CartHistoryGetPara;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.CartHistoryListAdapter;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

import java.util.List;

/**
 * -功能详细描述：购物车历史列表界面
 */
public class CartHistoryFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView lv_cartHistory_show;//购物车历史列表
    private CartHistoryListAdapter cartHistoryListAdapter;
    private Handler mHandler = new Handler();
    /**
     * Set by onRefresh and cleared at the start of each request.
     */
    private boolean isRefresh = false;
    private boolean isCreate = false;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_cart_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View root) {
        lv_cartHistory_show = (XListView) root.findViewById(R.id.lv_cartHistory_show);
        // Only pull-down refresh is active, which is why onLoadMore is left empty.
        lv_cartHistory_show.setPullLoadEnable(false);
        lv_cartHistory_show.setXListViewListener(this);
        cartHistoryListAdapter = new CartHistoryListAdapter(getActivity());
        lv_cartHistory_show.setAdapter(cartHistoryListAdapter);
        initSDKTitleBar();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        requestHistoryCart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(isCreate){

            }
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        VSLog.debug("onRefresh start");
        requestHistoryCart();
    }

    @Override
    public void onLoadMore() {

    }

    private void requestHistoryCart() {
        if (!isRefresh) {
            SimpleProgressDialog.show(getActivity());
        }
        // pull-to-refresh only suppresses the progress dialog once
        isRefresh = false;
        CartHistoryGetPara para = new CartHistoryGetPara();
        ProductCreator.getProductController().getHistoryCart(para, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object response) {
                hideFailView();
                VSLog.debug("onRefresh onSuccess end");
                // Stopped on every outcome so the pull-down header never stays in its loading
                // state.
                lv_cartHistory_show.stopRefresh();
                List list = (List) response;
                if (list != null && list.size() > 0) {
                    cartHistoryListAdapter.transfarData(list);
                } else {
                    // A null or empty list shows the empty state, and the adapter keeps whatever
                    // data it had before.
                    showEmpty(LoadFailView.Cart_HISTORY_NO_PRODUCT);
                }
            }

            @Override
            public void onNoneResult() {
                showNetWorkError();
                super.onNoneResult();
                lv_cartHistory_show.stopRefresh();
                VSLog.debug("onRefresh onNoneResult end");
            }

            @Override
            public void onFailed(Object response) {
                super.onFailed(response);
                showNetWorkError();
                lv_cartHistory_show.stopRefresh();
                VSLog.debug("onRefresh onFailed end");
            }
        });
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestHistoryCart();
    }

    @Override
    public void onFailViewSetting() {
        super.onFailViewSetting();
        requestHistoryCart();
    }

    @Override
    public void onGoSelectPro() {
        super.onGoSelectPro();
        // Records this list as the source page before leaving to pick products.
        ProductCreator.getProductController().setSourcePage("HistoryCartFragment");
    }
}
