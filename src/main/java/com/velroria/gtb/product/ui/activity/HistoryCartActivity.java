/*
 * Lists history carts with pull-to-refresh and no load-more. Each request asks the product
 * controller for the list: at start, on pull-down, or from the fail view's refresh and setting
 * actions. A non-empty list goes to the adapter, an empty or null list shows the empty state, and
 * a failure or no result shows the network error view. Choosing to select products records this
 * screen as the source page and closes it, and an ACTION_HISTORY_ADD_SUCCESS local broadcast also
 * closes it.
 */
package com.velroria.gtb.product.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renralia.gtb.base.utils.VSLog;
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
 * 历史单据列表
 */

public class HistoryCartActivity extends GtbBaseActivity implements XListView.IXListViewListener {

    private XListView lv_cart_history_item;
    /**
     * Set true by the first pull-down and never reset. After that, no request shows the progress
     * dialog.
     */
    private boolean isRefresh = false;
    private CartHistoryListAdapter cartHistoryListAdapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_history_cart;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        lv_cart_history_item = (XListView) findViewById(R.id.lv_cart_history_item);
        // Load-more is turned off, and onLoadMore does nothing.
        lv_cart_history_item.setPullLoadEnable(false);
        lv_cart_history_item.setXListViewListener(this);

        cartHistoryListAdapter = new CartHistoryListAdapter(this);
        lv_cart_history_item.setAdapter(cartHistoryListAdapter);

    }

    @Override
    protected void initListener() {
        initSDKTitleBar();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        requestHistoryCart();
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

    /**
     * 历史单据接口
     */
    private void requestHistoryCart() {
        if (!isRefresh) {
            SimpleProgressDialog.show(this);
            isRefresh = false;
        }
        CartHistoryGetPara cartHistoryGetPara = new CartHistoryGetPara();
        ProductCreator.getProductController().getHistoryCart(cartHistoryGetPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object t) {
                // Success hides any fail view, then stops the refresh header before choosing
                // between showing data and the empty state.
                HistoryCartActivity.this.hideFailView();
                VSLog.debug("onRefresh onSuccess end");
                lv_cart_history_item.stopRefresh();
                // The payload is read as a raw List and handed straight to the adapter.
                List cartHistoryEntityList = (List) t;
               if(cartHistoryEntityList != null && cartHistoryEntityList.size() > 0){
                   cartHistoryListAdapter.transfarData(cartHistoryEntityList);
               }else {
                   showEmpty(LoadFailView.Cart_HISTORY_NO_PRODUCT);
               }
            }

            @Override
            public void onNoneResult() {
                showNetWorkError();
                super.onNoneResult();
                lv_cart_history_item.stopRefresh();
                VSLog.debug("onRefresh onNoneResult end");

            }

            @Override
            public void onFailed(Object t) {
                super.onFailed(t);
                showNetWorkError();
                lv_cart_history_item.stopRefresh();
                VSLog.debug("onRefresh onFailed end");
            }
        });
    }

    @Override
    public void onFailViewRefesh() {
        // Both fail-view actions retry with the same request.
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
        // Records "HistoryCartActivity" as the source page in the controller, then closes.
        ProductCreator.getProductController().setSourcePage("HistoryCartActivity");
        finish();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only this action is subscribed, and receiving it closes the screen.
        return new String[]{"ACTION_HISTORY_ADD_SUCCESS"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);

        if (action.equals("ACTION_HISTORY_ADD_SUCCESS")) {
            finish();
        }
    }
}
