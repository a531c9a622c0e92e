/*
 * Shows the ranking board, with the user's own place and points in the header and the ranked
 * entries in a list. One request path, requestRanking, serves the first data load, pull-to-refresh
 * and fail-view retries. Its callbacks update the header, feed the adapter and stop the refresh
 * indicator. The isRefresh flag limits the progress dialog to the first request.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.usercenter.RankResultEntity;
import com.velroria.gtb.model.request.usercenter.GetRankParam;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.ui.adapter.MyRankingAdapter;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

/**
 * Description : 排行榜界面
 */
public class MyRankingFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

    private TextView tv_my_ranking_ranked;
    private TextView tv_my_ranking_num;
    private XListView lv_myranking_show;

    MyRankingAdapter myRankingAdapter;
    /**
     * Starts false. The first requestRanking sets it true and nothing sets it back, so later
     * requests, retries included, run without the dialog.
     */
    private boolean isRefresh = false;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_myranking;
    }

    @Override
    protected void initView(View rootView) {
        tv_my_ranking_ranked = (TextView) rootView.findViewById(R.id.tv_my_ranking_ranked);
        tv_my_ranking_num = (TextView) rootView.findViewById(R.id.tv_my_ranking_num);
        lv_myranking_show = (XListView) rootView.findViewById(R.id.lv_myranking_show);
        lv_myranking_show.setPullLoadEnable(false); // 设置不加载更多

        myRankingAdapter = new MyRankingAdapter(getActivity());
        lv_myranking_show.setAdapter(myRankingAdapter);
    }

    @Override
    protected void initListener() {
        lv_myranking_show.setXListViewListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        requestRanking();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 请求排行榜数据
     */
    private void requestRanking() {
        // The request goes out with default params; no access token is attached here.
        GetRankParam params = new GetRankParam();

        if (!isRefresh) { // 加载进度条
            SimpleProgressDialog.show(getActivity());
            isRefresh = true;
        }
        ProductCreator.getProductController().getRank(params, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object object) {
                hideFailView();
                RankResultEntity result = (RankResultEntity) object;
                String formatStr_ranked = "第%s名";
                String formatStr_num = "%s积分";

                // myRank must be an integer string, or parseInt throws. A rank of "0" or below
                // shows "第0名" and "0积分" whatever myPoint holds, while myRank "5" with myPoint
                // "1200" shows "第5名" and "1200积分".
                if (Integer.parseInt(result.myRank) <= 0) {
                    tv_my_ranking_num.setText(String.format(formatStr_num, "0"));
                    tv_my_ranking_ranked.setText(String.format(
                            formatStr_ranked, "0"));
                } else {
                    tv_my_ranking_ranked.setText(String.format(
                            formatStr_ranked, result.myRank));
                    tv_my_ranking_num.setText(String.format(formatStr_num,
                            result.myPoint));
                }

                // A null ranks list leaves the adapter untouched.
                if (result.ranks != null) {
                    myRankingAdapter.trasforData(result.ranks);
                }

                lv_myranking_show.stopRefresh();
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                showNetWorkError();
                lv_myranking_show.stopRefresh();
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                showNetWorkError();
                // Both failure paths show the network error view, whose retry calls
                // onFailViewRefesh.
                lv_myranking_show.stopRefresh();

            }

        });
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestRanking();
    }
    
    
    @Override
    public void onLeftClicked() {
        // Back closes the host activity.
        finishActivity(getActivity());
    }

    @Override
    public void onRefresh() {
        // Setting the flag first keeps a pull-to-refresh from opening the progress dialog, even if
        // it arrives before the first request.
        isRefresh = true;
        requestRanking();
    }

    @Override
    public void onLoadMore() {
    }
}
