/*
 * Lists exchange orders requested with status "0" in a plain ListView, switching between the list
 * and an empty-text view. initData loads if the page is already visible when its view is built,
 * and setUserVisibleHint loads on later switches to this page. A retry from the fail view reloads
 * with the progress dialog. The cancel-apply broadcast reloads without it, and only while this
 * page holds the visible hint.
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

// 兑换申请中
public class ExchangeOrderFragment1 extends BaseFragment {

    private ListView lv_exchange_order_list;
    private ExchangeOrderAdapter exchangeOrderAdapter;
    private TextView empty_tv;

    @Override
    protected void initView(View rootView) {
        lv_exchange_order_list = (ListView) rootView.findViewById(R.id.lv_exchange_order_list);
        empty_tv = (TextView) rootView.findViewById(R.id.empty_tv);
        exchangeOrderAdapter = new ExchangeOrderAdapter(getActivity());
        lv_exchange_order_list.setAdapter(exchangeOrderAdapter);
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
        // Pages that are not yet visible skip the request here and load later through
        // setUserVisibleHint.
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
        // The hint can arrive before the fragment is shown or has its view. isVisible() is false
        // then, so the request is left to initData instead of touching unset fields.
        if (isVisibleToUser && isVisible()) {
            requestExchangeOrderInfo(true);
        }
    }

    /**
     * loading chooses whether the progress dialog appears: true for visible loads and retries,
     * false for the broadcast.
     */
    private void requestExchangeOrderInfo(boolean loading) {
        ExchangeOrderListParam exchangeOrderParam = new ExchangeOrderListParam();
        // The three order fragments differ only in this status value, "0", "1" or "2", and their
        // empty texts.
        exchangeOrderParam.status = "0";
        if (loading) {
            SimpleProgressDialog.show(getActivity());
        }
        EcshopCreator.getEcShopController().getExchangeOrderList(exchangeOrderParam, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                hideFailView();
                List entities = (List) result;
                // An empty reply swaps in the empty text and hides the list. A non-empty one
                // replaces the adapter data and hides the text.
                if (entities.size() == 0) {
                    ViewUtils.setViewVisible(empty_tv);
                    empty_tv.setText("暂无申请订单");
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
                // Only the no-order code switches to the empty-state view with the server's desc.
                // Other failure codes get nothing beyond super.onFailed.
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
        // Reloads silently, and only while this page is the visible one. A hidden page reloads
        // when it next becomes visible.
        if ("ACTION_CANCEL_APPLY_SUCCESS".equals(action) && getUserVisibleHint()) {
            requestExchangeOrderInfo(false);
        }
    }
}
