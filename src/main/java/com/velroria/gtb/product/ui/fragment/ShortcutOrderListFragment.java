/*
 * Lists the orders for one order state read from the product controller, titles the screen after
 * that state, and reloads on pull-to-refresh or when a payment or cancellation broadcast arrives.
 * Every reload goes through initData, which re-reads the state, so the list follows the
 * controller's current value. isRefresh only decides whether the progress dialog is shown for the
 * next request.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.request.usercenter.OrderInfoListParam;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.Constant;
import com.velroria.gtb.product.ui.adapter.OrderListAdapter;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

import java.util.List;

/**
 *  特定订单列表
 */
public class ShortcutOrderListFragment extends BaseFragment implements XListView.IXListViewListener{
    private XListView lv_center_order_list;
    OrderListAdapter orderAllAdapter ;
    private int requestState;
    /**
     * Set by onRefresh so the next request skips the progress dialog; requestOrderListInfo clears
     * it right away, so it affects only one request.
     */
    private boolean isRefresh = false;

    @Override
    protected void initView(View v) {
        lv_center_order_list = (XListView) v.findViewById(R.id.lv_center_order_list);
        // Only pull-down refresh is enabled; onLoadMore does nothing.
        lv_center_order_list.setPullLoadEnable(false);
        lv_center_order_list.setXListViewListener(this);
        orderAllAdapter = new OrderListAdapter(getActivity());
        lv_center_order_list.setAdapter(orderAllAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finishActivity(getActivity());
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        requestState = ProductCreator.getProductController().getOrderListState();
        requestOrderListInfo();
        //根据订单状态设置标题
        if (requestState == Constant.REQUEST_ORDERDETAIL_STATE_NO_PAY){
            mSDKTitleBar.setTitle(getString(R.string.center_tab_text_1));
        }else if (requestState == Constant.REQUEST_ORDERDETAIL_STATE_NO_RECEIVE){
            mSDKTitleBar.setTitle(getString(R.string.center_tab_text_2));
        }else if (requestState == Constant.REQUEST_ORDERDETAIL_STATE_ALLLIST){
            mSDKTitleBar.setTitle(getString(R.string.center_tab_text_3));
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // initData ignores its arguments, so a null view and bundle are passed.
        initData(null,null);
    }

    /**
     * 请求订单列表数据
     */
    private void requestOrderListInfo(){
        OrderInfoListParam orderInfoListParam = new OrderInfoListParam();
        orderInfoListParam.state = requestState;
        if (isRefresh !=true){ //如果是下拉刷新则不显示进度框
            SimpleProgressDialog.show(getActivity());
        }
        isRefresh = false;
        ProductCreator.getProductController().findOrdersInfo(orderInfoListParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideFailView();
                List listEntities = (List) obj;
                // An empty list shows the empty view, but the list is still made visible and given
                // the empty list, which clears any earlier orders.
                if (listEntities.size() == 0) {
                    showEmpty();
                }
                lv_center_order_list.setVisibility(View.VISIBLE);
                orderAllAdapter.trasforData(listEntities);
                // Each callback calls stopRefresh, so the pull-down header is ended whether or not
                // data arrived.
                lv_center_order_list.stopRefresh();
            }

            @Override
            public void onFailed(Object obj) {
                showNetWorkError();
                // On failure the list is hidden, while onNoneResult leaves its visibility as it
                // was.
                lv_center_order_list.setVisibility(View.INVISIBLE);
                lv_center_order_list.stopRefresh();
            }

            @Override
            public void onNoneResult() {
                showNetWorkError();
                lv_center_order_list.stopRefresh();
            }
        });
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        // Retries without setting isRefresh, so the progress dialog is shown.
        requestOrderListInfo();
    }

    @Override
    public void onGoSelectPro() {
        super.onGoSelectPro();
        ProductCreator.getProductController().setSourcePage("ShortcutOrderListFragment");
        getActivity().finish();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"ACTION_PAY_SUCCESS","ACTION_ORDER_CANCLE_SUCCESS"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // Payment success and order cancellation both reload through onRefresh, so neither shows
        // the progress dialog.
        if(action.equals("ACTION_PAY_SUCCESS")) {
            onRefresh();
        }
        if (action.equals("ACTION_ORDER_CANCLE_SUCCESS")){
            onRefresh();
        }
    }

}
