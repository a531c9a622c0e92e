/*
 * Shows one category of coupons in a ListView backed by CouponListAdapter; the category is the
 * state string, sent as getVouchersType. The list is requested each time the fragment is reported
 * visible, not in initData, and the request is posted through mHandler. A success fills the
 * adapter, code 600101 shows the coupon empty view, and no result shows the network error view.
 * The fail view's refresh retries the request with the current state.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.renralia.gtb.customui.widget.LoadFailView;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.request.product.CouponListPara;
import com.velroria.gtb.model.response.product.CouponListResult;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.CouponListAdapter;
import com.velroria.gtb.view.SimpleProgressDialog;

import java.util.List;

/**
 * Describe:优惠券列表
 */
public class UserCouponListFragment extends BaseFragment {
    // 作为 getVouchersType 请求参数
    public String state = "1";

    /**
     * Takes effect at the next request, that is, when the page next becomes visible or the fail
     * view is refreshed; it does not reload by itself.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    private ListView lv_coupon_show;
    private CouponListAdapter couponListAdapter;
    /**
     * Created with the fragment so that visibility changes can defer the coupon request until
     * after setUserVisibleHint returns.
     */
    final Handler mHandler = new Handler();

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_coupon_comm;
    }

    @Override
    protected void initView(View view) {
        lv_coupon_show = (ListView) view.findViewById(R.id.lv_coupon_show);
        couponListAdapter = new CouponListAdapter(getActivity());
        lv_coupon_show.setAdapter(couponListAdapter);
    }

    /**
     * Left empty because loading is driven by setUserVisibleHint, so a page that is never shown
     * never requests its coupons.
     */
    @Override
    protected void initData(final View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // The back button closes the whole host activity, not just this page.
        finishActivity(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Every change to visible posts a fresh request, so returning to this page reloads its
            // list rather than keeping the old data.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestCouponListInfo();
                }
            });
        }
    }

    private void requestCouponListInfo() {
        CouponListPara couponListPara = new CouponListPara();
        couponListPara.getVouchersType = state;

        SimpleProgressDialog.show(getActivity());
        ProductCreator.getProductController().requestCouponListInfo(couponListPara, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object objParam) {
                super.onSuccess(objParam);
                hideFailView();
                List couponEntities = (List) objParam;
                // The adapter receives the raw list as returned; hideFailView runs first so an
                // earlier empty or error view does not cover the new data.
                couponListAdapter.transforData(couponEntities);
            }

            @Override
            public void onFailed(Object objParam) {
                super.onFailed(objParam);
                // A failure payload here is expected to be a CouponListResult. Code 600101 shows
                // the empty state; other codes leave the view unchanged.
                if (((CouponListResult) objParam).code == 600101) {
                    showEmpty(LoadFailView.COUPON_NO);
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                // No result is treated as a network problem, and the error view lets the user
                // retry through onFailViewRefesh.
                showNetWorkError();
            }
        });
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestCouponListInfo();
    }

}
