/*
 * Shows the exchange record list in a pull-to-refresh list. The first load, pull refresh and retry
 * from the fail view all call requestExchangeRecord. It sends a parameter object with no fields
 * set, shows the progress dialog each time and, on success, replaces the adapter data. Pulling to
 * load more is switched off and onLoadMore does nothing.
 */
package com.velroria.gtb.ecshop.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.ecshop.ui.adapter.ExchangeRecordAdapter;
import com.velroria.gtb.model.request.ecshop.ExchangeRecordListParam;
import com.velroria.gtb.model.response.ecshop.ExchangeRecordListResult;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

import java.util.List;

public class ExchangeRecordFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView lv_exchange_record_list;
    private ExchangeRecordAdapter exchangeRecordAdapter;

    @Override
    protected void initView(View rootView) {
        lv_exchange_record_list = (XListView) rootView.findViewById(R.id.lv_exchange_record_list);
        exchangeRecordAdapter = new ExchangeRecordAdapter(getActivity());
        lv_exchange_record_list.setAdapter(exchangeRecordAdapter);
        lv_exchange_record_list.setPullRefreshEnable(true);
        lv_exchange_record_list.setXListViewListener(this);
        // Only pull-down refresh works, and onLoadMore below is left empty to match.
        lv_exchange_record_list.setPullLoadEnable(false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        requestExchangeRecord();
    }

    @Override
    protected int provideLayoutResId() {

        return R.layout.activity_exchange_record;
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        getActivity().finish();
    }

    private void requestExchangeRecord() {
        ExchangeRecordListParam exchangeRecordListParam = new ExchangeRecordListParam();
        // Unlike the home page, the progress dialog is shown on pull refresh too, alongside the
        // pull header.
        SimpleProgressDialog.show(getActivity());
        EcshopCreator.getEcShopController().getExchangeRecordList(exchangeRecordListParam, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Every callback calls stopRefresh first, so the pull header closes on success,
                // failure or no result.
                lv_exchange_record_list.stopRefresh();
                hideFailView();
                List exchangeRecordListEntities = (List) result;
                // There is no empty check: an empty list goes straight to the adapter, with no
                // empty text as in the order fragments.
                exchangeRecordAdapter.transforData(exchangeRecordListEntities);
            }

            @Override
            public void onFailed(Object result) {
                super.onFailed(result);
                lv_exchange_record_list.stopRefresh();
                ExchangeRecordListResult exchangeRecordListResult = (ExchangeRecordListResult) result;
                // Only failure code 13 changes the display, to the empty view with type 7 and the
                // server's desc. Other codes leave the current list as it is.
                if (exchangeRecordListResult.code == 13) {
                    showEmpty(7, exchangeRecordListResult.desc);
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                lv_exchange_record_list.stopRefresh();
                showNetWorkError();
            }
        });
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        // Reuses the same request, so a retry shows the progress dialog again.
        requestExchangeRecord();
    }

    @Override
    public void onRefresh() {
        requestExchangeRecord();
    }

    @Override
    public void onLoadMore() {

    }
}
