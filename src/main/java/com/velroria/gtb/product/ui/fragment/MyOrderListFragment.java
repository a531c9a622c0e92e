/*
 * Shows one filtered list of the user's orders, where the filter is the state code the parent
 * order screen sets before the page loads. The list is fetched with the access token and that
 * state each time the page becomes visible to the user. It is also fetched on pull-to-refresh, on
 * a fail-view retry and when a payment-success or order-cancel broadcast arrives. Results go into
 * OrderListAdapter, and every outcome ends the pull-to-refresh indicator.
 */
package com.velroria.gtb.product.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.order.OrderDetailModel;
import com.velroria.gtb.model.request.usercenter.OrderInfoListParam;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.OrderListAdapter;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

import java.util.List;

/**
 * Description : 订单各页面展示
 */
public class MyOrderListFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView lv_all_order_show;
    private OrderListAdapter orderAllListAdapter;
    /**
     * Defaults to 0 until setState is called. It is read only when a request is built, so the
     * request sends the latest value set before that moment.
     */
    public int state = 0;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the fragment.
     */
    final Handler mHandler = new Handler();

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_all_order;
    }

    @Override
    protected void initView(View rootView) {
        lv_all_order_show = (XListView) rootView.findViewById(R.id.lv_all_order_show);

        orderAllListAdapter = new OrderListAdapter(getActivity());
        lv_all_order_show.setAdapter(orderAllListAdapter);
        // Only pull-to-refresh is used, so onLoadMore can stay empty.
        lv_all_order_show.setPullLoadEnable(false); // 设置不加载更多
        lv_all_order_show.setXListViewListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        requestOrderListInfo();
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Posting defers the request to a later message. A setState call made later in the
            // same pass is then already in place when getState is read, such as the parent setting
            // the first page's state after its adapter is attached.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestOrderListInfo();
                }
            });
        }
    }

    /**
     * 获取订单列表
     */
    private void requestOrderListInfo() {
        OrderInfoListParam param = new OrderInfoListParam();

        param.token = UserEntityKeeper.readAccessToken().getToken();
        param.state = getState();

        SimpleProgressDialog.show(getActivity());
        ProductCreator.getProductController().findOrdersInfo(
                param, new GtbAPICallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        hideFailView();
                        @SuppressWarnings("unchecked")
                        List<OrderDetailModel> result = (List<OrderDetailModel>) object;
                        // An empty list shows the empty view but is still handed to the adapter.
                        if (result.size() == 0) {
                            showEmpty();
                        }

                        orderAllListAdapter.trasforData(result);
                        lv_all_order_show.stopRefresh();
                    }

                    @Override
                    public void onFailed(Object object) {
                        super.onFailed(object);
                        showNetWorkError();
                        // Every callback stops the pull-to-refresh indicator, whichever way the
                        // request ended.
                        lv_all_order_show.stopRefresh();
                    }

                    @Override
                    public void onNoneResult() {
                        showNetWorkError();
                        lv_all_order_show.stopRefresh();
                    }
                });
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestOrderListInfo();
    }

    /*
     * 无商品时点击
     */
    @Override
    public void onGoSelectPro() {
        super.onGoSelectPro();
        // The flag is stored on the product controller before the activity closes, so whatever
        // reads it next sees "MAIN_FRAGMENT_PROTYPE".
        ProductCreator.getProductController().setFragmentFlag(
                "MAIN_FRAGMENT_PROTYPE");
        finishActivity(getActivity());
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"ACTION_PAY_SUCCESS", "ACTION_ORDER_CANCLE_SUCCESS"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // Both actions trigger the same reload through onRefresh, using the page's current state.
        if (action.equals("ACTION_PAY_SUCCESS")) {
            onRefresh();
        }
        if (action.equals("ACTION_ORDER_CANCLE_SUCCESS")) {
            onRefresh();
        }
    }

}
