/*
 * Lists exchange orders requested with status "1", showing either the list or an empty text.
 * Loading follows page visibility: initData handles a page visible when its view is built, and
 * setUserVisibleHint handles later switches to it. A fail-view retry reloads with the progress
 * dialog. The cancel-apply broadcast reloads quietly, and only while this page's visible hint is
 * set.
 */
package com.velroria.gtb.ecshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

// 以兑换
public class ExchangeOrderFragment2 extends BaseFragment {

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
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // A page that is not visible at creation waits for setUserVisibleHint instead of
        // requesting now.
        if (getUserVisibleHint()) {
            requestExchangeOrderInfo(true);
        }
    }

    @Override
    protected int provideLayoutResId() {

        return R.layout.fragment_exchange_order;
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        getActivity().finish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() stays false until the fragment is added and shown with its view. Until then
        // the request is left to initData.
        if (isVisibleToUser && isVisible()) {
            requestExchangeOrderInfo(true);
            // Writes a fixed log line each time this page becomes visible and loads.
            Log.e("-=================", "fragment2");
        }
    }

    /**
     * loading is false only for the broadcast reload, which skips the progress dialog.
     */
    private void requestExchangeOrderInfo(boolean loading) {
        ExchangeOrderListParam exchangeOrderListParam = new ExchangeOrderListParam();
        // Status "1" is the only request difference from the other order fragments, apart from the
        // empty text.
        exchangeOrderListParam.status = "1";
        if (loading) {
            SimpleProgressDialog.show(getActivity());
        }
        EcshopCreator.getEcShopController().getExchangeOrderList(exchangeOrderListParam, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                hideFailView();
                List entities = (List) result;
                // When the list is empty, the text takes its place. Otherwise the adapter's data
                // is replaced and the text hidden.
                if (entities.size() == 0) {
                    ViewUtils.setViewVisible(empty_tv);
                    empty_tv.setText("暂无以兑换订单");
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
                // Only the no-order code leads to the empty-state view with desc. Any other
                // failure leaves the screen as super.onFailed leaves it.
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
        // Quiet reload without the progress dialog, skipped while another page holds the visible
        // hint.
        if ("ACTION_CANCEL_APPLY_SUCCESS".equals(action) && getUserVisibleHint()) {
            requestExchangeOrderInfo(false);
        }
    }
}
