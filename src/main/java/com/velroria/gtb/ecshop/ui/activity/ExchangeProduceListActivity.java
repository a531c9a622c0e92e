/*
 * Shows the shop's exchangeable goods in a pull-to-refresh XListView with load-more switched off.
 * Every load goes through requestHomePageInfo. It builds a request from the stored access token's
 * mobile with type "1" and asks the shop controller for home page info. Its callback fills the
 * adapter on success and stops the refresh header on all three outcomes. The first load and the
 * failure-view retry show a progress dialog, while pull-to-refresh and the apply/cancel broadcasts
 * reload without one.
 */
package com.velroria.gtb.ecshop.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.ecshop.ui.adapter.EcshopMainAdapter;
import com.velroria.gtb.model.entity.ecshop.EcshopHomeEntity;
import com.velroria.gtb.model.request.ecshop.EcshopParam;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

public class ExchangeProduceListActivity extends GtbBaseActivity implements XListView.IXListViewListener {
    private XListView ecshop_main_list;
    private EcshopMainAdapter ecshopMainAdapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_exchange_produce_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ecshop_main_list = (XListView) findViewById(R.id.ecshop_main_list);


        ecshopMainAdapter = new EcshopMainAdapter(this);
        ecshop_main_list.setAdapter(ecshopMainAdapter);
        // Pull-to-load is off, so onLoadMore is left empty and only pull-to-refresh triggers a
        // reload.
        ecshop_main_list.setPullLoadEnable(false);
        ecshop_main_list.setPullRefreshEnable(true);
        ecshop_main_list.setXListViewListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestHomePageInfo(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onRefresh() {
        requestHomePageInfo(false);
    }

    @Override
    public void onLoadMore() {

    }

    private void requestHomePageInfo(boolean showDialog) {
        EcshopParam param = new EcshopParam();
        param.name = UserEntityKeeper.readAccessToken().getMobile();
        param.type = "1";
        // The dialog is only for loads that have no visible indicator. A pull refresh already
        // shows the list's own header, so it passes false.
        if (showDialog)
            SimpleProgressDialog.show(this);


        EcshopCreator.getEcShopController().getHomePageInfo(param, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                ViewUtils.setViewVisible(ecshop_main_list);
                // The cast relies on the controller delivering an EcshopHomeEntity on success.
                // stopRefresh is called after setData, so the header stays until the adapter has
                // the new goods.
                setData((EcshopHomeEntity) entity);
                ecshop_main_list.stopRefresh();
            }

            @Override
            public void onFailed(Object entity) {
                // On failure the entity is cast to String and shown as a toast before the
                // network-error view is displayed.
                ToastUtils.showToast((String) entity);
                super.onFailed(entity);
                ecshop_main_list.stopRefresh();
                showNetWorkError();
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                ToastUtils.showToast("数据异常，请重新尝试");
                showNetWorkError();
                ecshop_main_list.stopRefresh();

            }
        });
    }

    /**
     * A null entity is ignored silently. An empty or null goods list only shows a toast and leaves
     * whatever the adapter already held, so a reload never clears old items.
     */
    private void setData(EcshopHomeEntity entity) {
        if (entity == null)
            return;
        if (entity.goods == null || entity.goods.size() == 0) {
            ToastUtils.showToast("暂无商品兑换");
            return;
        }
        ecshopMainAdapter.transforData(entity.goods);
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestHomePageInfo(true);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"ACTION_APPLY_SUCCESS", "ACTION_CANCEL_APPLY_SUCCESS"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent data) {
        super.onReceiveBroadcast(action, data);
        // Both broadcast actions registered in provideBroadcastActions trigger a quiet reload so
        // the goods list reflects the apply or cancel.
        if ("ACTION_APPLY_SUCCESS".equals(action) || "ACTION_CANCEL_APPLY_SUCCESS".equals(action)) {
            requestHomePageInfo(false);
        }
    }
}
