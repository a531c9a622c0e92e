/*
 * Shows the user's point balance and a paged list of point records fetched from the shop
 * controller. The balance first comes from the host activity's intent, then from each successful
 * response. Refresh, retry, tapping the detail row and load-more all go through
 * requestJiFeListInfo, whose success callback hands the result to setData. pageNo is the shared
 * state between them: it is reset to 1 before a fresh load, and only setData advances it, after a
 * non-empty page.
 */
package com.velroria.gtb.ecshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.ecshop.ui.activity.JiFenRulesActivity;
import com.velroria.gtb.ecshop.ui.adapter.JiFenListAdapter;
import com.velroria.gtb.model.entity.ecshop.EcshopJiFenListEntity;
import com.velroria.gtb.model.request.ecshop.EcshopParam;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

import java.util.ArrayList;

public class JiFenManageFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView ecshop_main_list;
    private JiFenListAdapter jiFenListAdapter;
    /**
     * Next page to request; it starts at 1 and only goes up after a page with items arrives.
     */
    private Integer pageNo = 1;
    private TextView tv_jifen;
    private LinearLayout ll_jifen_mingxi;
    private RelativeLayout ll_header;
    private RelativeLayout content_layout;

    @Override
    protected void initView(View rootView) {
        ecshop_main_list = (XListView) rootView.findViewById(R.id.ecshop_main_list);
        jiFenListAdapter = new JiFenListAdapter(getActivity());
        tv_jifen = rootView.findViewById(R.id.tv_jifen);
        ll_jifen_mingxi = rootView.findViewById(R.id.ll_jifen_mingxi);
        ll_header = rootView.findViewById(R.id.ll_header);
        ll_header.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.simple_bg_color1));
        ecshop_main_list.setAdapter(jiFenListAdapter);
        // The adapter starts with an empty list, so the list has rows to draw before the first
        // request returns.
        jiFenListAdapter.transforData(new ArrayList<>(), true);
        // Load-more stays off until a request succeeds, so paging cannot start before page 1 has
        // loaded.
        ecshop_main_list.setPullLoadEnable(false);
        ecshop_main_list.setPullRefreshEnable(true);
        ecshop_main_list.setXListViewListener(this);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        getActivity().finish();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        getActivity().startActivity(new Intent(getActivity(), JiFenRulesActivity.class));
    }

    @Override
    protected void initListener() {
        ll_jifen_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads from page 1, which setData puts in place of the rows shown.
                pageNo = 1;
                requestJiFeListInfo(true);
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle bundle) {
        // The starting balance is the "jifen" extra of the host activity; setData overwrites it on
        // each successful load.
        String jifen = getActivity().getIntent().getStringExtra("jifen");
        tv_jifen.setText(jifen);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_jifen_main;
    }

    //刷新
    @Override
    public void onRefresh() {
        pageNo = 1;
        requestJiFeListInfo(true);
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        // The retry reuses the current pageNo instead of resetting it, so it asks again for the
        // page that was last pending.
        requestJiFeListInfo(true);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // pageNo is not changed here, because setData already moved it past the last page that
        // loaded; an empty or failed page is requested again next time.
        requestJiFeListInfo(false);
    }

    private void requestJiFeListInfo(Boolean isShowProgress) {
        EcshopParam ecshopParam = new EcshopParam();
        // The server request is keyed by the mobile number from the stored access token, not by a
        // user id.
        ecshopParam.name = UserEntityKeeper.readAccessToken().getMobile();
        // A pageNo of 0 is sent as page 1.
        ecshopParam.pageNo = pageNo == 0 ? 1 : pageNo;

        if (isShowProgress)//需要弹出刷新弹出，否则无弹出
            SimpleProgressDialog.show(getActivity());

        EcshopCreator.getEcShopController().getJiFenList(ecshopParam, new GtbAPICallBack() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                hideFailView();
                setData((EcshopJiFenListEntity) obj);
                ecshop_main_list.setPullLoadEnable(true);
                // Both indicators are stopped in each of the three outcomes, so the pull header
                // and footer end whatever the result.
                ecshop_main_list.stopRefresh();
                ecshop_main_list.stopLoadMore();
            }

            @Override
            public void onFailed(Object obj) {
                super.onFailed(obj);
                ecshop_main_list.stopRefresh();
                ecshop_main_list.stopLoadMore();
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                ecshop_main_list.stopRefresh();
                ecshop_main_list.stopLoadMore();
            }

        });
    }

    private void setData(EcshopJiFenListEntity ecshopJiFenListEntity) {
        if (ecshopJiFenListEntity == null) {
            ToastUtils.showToast("数据异常,请重新尝试");
            return;
        }
        // The balance is updated before the empty-list check, so it refreshes even when there are
        // no records.
        tv_jifen.setText(ecshopJiFenListEntity.userAvailableIntegral + "");
        if (ecshopJiFenListEntity.jiFenItems == null || ecshopJiFenListEntity.jiFenItems.size() == 0) {
            ToastUtils.showToast("暂无产生积分明细");
            return;
        }
        // With pageNo at 1 the adapter gets the true flag; it gets false for every later page. For
        // example, a refresh loads page 1 with true and sets pageNo to 2, so the next load-more
        // asks for page 2 and passes false.
        if (pageNo == 1) {
            jiFenListAdapter.transforData(ecshopJiFenListEntity.jiFenItems, true);
        } else {
            jiFenListAdapter.transforData(ecshopJiFenListEntity.jiFenItems, false);
        }
        pageNo++;
    }
}
