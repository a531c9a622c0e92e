/*
 * Lists exchange orders requested with status "2" in a ListView, swapping in an empty text when
 * none come back. initData loads a page that is visible when its view is built, and
 * setUserVisibleHint loads it on later switches. A retry from the fail view reloads with the
 * progress dialog. The cancel-apply broadcast triggers a reload without the dialog, and only while
 * this page is visible.
 */
package com.velroria.gtb.ecshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.renralia.gtb.customui.widget.LoadFailView;
import com.velroria.gtb.R;
import com.velroria.gtb.api.ErrorCode;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.ecshop.ui.adapter.ExchangeOrderAdapter;
import com.velroria.gtb.model.request.ecshop.ExchangeOrderListParam;
import com.velroria.gtb.model.response.ecshop.ExchangeOrderListResult;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.List;

// 已撤销
public class ExchangeOrderFragment3 extends BaseFragment {

    private ListView lv_exchange_order_list;
    private ExchangeOrderAdapter exchangeOrderAdapter;
    private TextView empty_tv;

    @Override
    protected void initView(View rootView) {
        lv_exchange_order_list = (ListView) rootView.findViewById(R.id.lv_exchange_order_list);
        exchangeOrderAdapter = new ExchangeOrderAdapter(getActivity());
        lv_exchange_order_list.setAdapter(exchangeOrderAdapter);
        empty_tv = (TextView) rootView.findViewById(R.id.empty_tv);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        getActivity().finish();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Only the page visible at creation loads here, and the rest load when setUserVisibleHint
        // turns true.
        if (getUserVisibleHint()) {
            requestExchangeOrderInfo(true);
        }
    }

    @Override
    protected int provideLayoutResId() {

        return R.layout.fragment_exchange_order;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints can come before the fragment has a view. isVisible() is false in that case, so
        // loading falls to initData instead of using fields not yet set.
        if (isVisibleToUser && isVisible()) {
            requestExchangeOrderInfo(true);
        }
    }

    /**
     * loading controls the progress dialog, and the broadcast path passes false.
     */
    private void requestExchangeOrderInfo(boolean loading) {
        ExchangeOrderListParam exchangeOrderParam = new ExchangeOrderListParam();
        // Status "2" selects this page's orders. The rest of the request matches the other two
        // order fragments.
        exchangeOrderParam.status = "2";
        if (loading) {
            SimpleProgressDialog.show(getActivity());
        }
        EcshopCreator.getEcShopController().getExchangeOrderList(exchangeOrderParam, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                hideFailView();
                List entities = (List) result;
                // Empty results show the empty text and hide the list. Otherwise the list is shown
                // with the adapter's data replaced.
                if (entities.size() == 0) {
                    ViewUtils.setViewVisible(empty_tv);
                    empty_tv.setText("暂无撤销订单");
                    ViewUtils.setViewGone(lv_exchange_order_list);
                } else {
                    ViewUtils.setViewVisible(lv_exchange_order_list);
                    ViewUtils.setViewGone(empty_tv);
                    exchangeOrderAdapter.transforData(entities);
                }
            }

            @Override
            public void onFailed(Object result) {
                super.onFailed(result);
                ExchangeOrderListResult exchangeOrderListResult = (ExchangeOrderListResult) result;
                // The empty-state view with the server's desc appears only for the no-order code.
                // Other codes get no extra handling.
                if (exchangeOrderListResult.code == ErrorCode.CODE_ORDER_NONE) {
                    showEmpty(LoadFailView.ORDER_EMPTY, exchangeOrderListResult.desc);
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                showNetWorkError();
            }
        });
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestExchangeOrderInfo(true);
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] {
            "ACTION_CANCEL_APPLY_SUCCESS"
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // Reloads without the dialog, and only while this page has the visible hint.
        if ("ACTION_CANCEL_APPLY_SUCCESS".equals(action) && getUserVisibleHint()) {
            requestExchangeOrderInfo(false);
        }
    }
}
