/*
 * Shows the points-shop home page: a pull-to-refresh list whose header holds an announcement line,
 * the available points and two buttons that pass control to the shop flow for exchanging and for
 * viewing orders. Every load path ends in requestHomePageInfo, which feeds the reply to setData.
 * These paths are the first display, pull refresh, retry from the fail view, load-more and the two
 * apply/cancel broadcasts. setData fills the header, saves end time and points on the shop
 * controller, hands goods to the adapter and may show a start-time dialog. The shared refreshFlag
 * decides whether the progress dialog and the network-error view appear.
 */
package com.velroria.gtb.ecshop.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renralia.gtb.base.utils.ToastUtils;
import com.renralia.gtb.base.utils.ViewUtils;
import com.renralia.gtb.customui.dialog.CustomDialogBuilder;
import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.ecshop.EcshopCreator;
import com.velroria.gtb.ecshop.ui.activity.ExchangeRulesActivity;
import com.velroria.gtb.ecshop.ui.adapter.EcshopMainAdapter;
import com.velroria.gtb.model.entity.ecshop.EcshopHomeEntity;
import com.velroria.gtb.model.request.ecshop.EcshopParam;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.SimpleProgressDialog;
import com.velroria.gtb.view.xlistview.XListView;

public class EcshopMainFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView ecshop_main_list;
    private EcshopMainAdapter ecshopMainAdapter;
    private TextView tv_activity_title;
    private TextView tv_gtbcoin;
    private TextView tv_exchange_order;
    private TextView tv_exchange;
    /**
     * True after a pull refresh. While it is true, requests skip the progress dialog and failures
     * do not bring up the network-error view. Only onFailViewRefesh and the broadcast handler set
     * it back to false, so it stays true for later requests until one of those runs.
     */
    private boolean refreshFlag;
    private RelativeLayout rl_layout1;
    private RelativeLayout content_layout;

    @Override
    protected void initView(View rootView) {
        ecshop_main_list = (XListView) rootView.findViewById(R.id.ecshop_main_list);
        ecshopMainAdapter = new EcshopMainAdapter(getActivity());
        // Inflated with no parent and added as the list's header row. The header's text views,
        // stored in fields here, are the ones initListener wires up and setData fills.
        View view = getActivity().getLayoutInflater().inflate(R.layout.head_view_home, null);
        tv_activity_title = (TextView) view.findViewById(R.id.tv_activity_title);
        tv_gtbcoin = (TextView) view.findViewById(R.id.tv_gtbcoin);
        tv_exchange_order = (TextView) view.findViewById(R.id.tv_exchange_order);
        tv_exchange = (TextView) view.findViewById(R.id.tv_exchange);
        rl_layout1 = (RelativeLayout) view.findViewById(R.id.rl_layout1);
        rl_layout1.setBackgroundColor(getResources().getColor(R.color.simple_bg_color1));
        content_layout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
        ecshop_main_list.addHeaderView(view);
        ecshop_main_list.setAdapter(ecshopMainAdapter);
        // Only pull-down refresh is switched on here. onLoadMore would still do a full reload
        // rather than append a page.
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
        getActivity().startActivity(new Intent(getActivity(), ExchangeRulesActivity.class));
    }

    @Override
    protected void initListener() {
        tv_exchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EcshopCreator.getEcShopFlow().enterExchangeProduce(getActivity());
            }
        });

        tv_exchange_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EcshopCreator.getEcShopFlow().enterExchangeOrder(getActivity());
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        requestHomePageInfo();
    }

    @Override
    protected int provideLayoutResId() {

        return R.layout.activity_ecshop_main;
    }

    @Override
    public void onRefresh() {
        // Set before the request, so the pull header is the only loading sign and a failed refresh
        // keeps the current content instead of the error view.
        refreshFlag = true;
        requestHomePageInfo();
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        // A retry from the fail view counts as a visible load: clearing the flag brings back the
        // progress dialog, and the error view if it fails again.
        refreshFlag = false;
        requestHomePageInfo();
    }

    @Override
    public void onLoadMore() {
        requestHomePageInfo();
    }

    private void requestHomePageInfo() {
        EcshopParam homeParam = new EcshopParam();
        homeParam.type = "0";
        // The user is identified by the mobile number of the stored access token, and type is
        // always "0".
        homeParam.name = UserEntityKeeper.readAccessToken().getMobile();
        // The progress dialog appears only for non-refresh loads. The assignment inside leaves the
        // flag false, as it already was.
        if (!refreshFlag) {
            SimpleProgressDialog.show(getActivity());
            refreshFlag = false;
        }
        EcshopCreator.getEcShopController().getHomePageInfo(homeParam, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                hideFailView();
                // The content area is shown again here because setData hides it on a null result.
                ViewUtils.setViewVisible(content_layout);
                setData((EcshopHomeEntity) result);
                // Each of the three callbacks calls stopRefresh, so the pull header closes
                // whatever the outcome.
                ecshop_main_list.stopRefresh();
            }

            @Override
            public void onFailed(Object result) {
                ToastUtils.showToast("数据异常,请重新尝试");
                super.onFailed(result);
                ecshop_main_list.stopRefresh();
                // During a pull refresh the toast is the only failure signal and the earlier list
                // stays on screen.
                if (!refreshFlag) {
                    showNetWorkError();
                }
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                if (!refreshFlag) {
                    showNetWorkError();
                }
                ecshop_main_list.stopRefresh();
            }
        });
    }

    private void setData(EcshopHomeEntity result) {
        // A null entity hides the whole content area and shows the same data-error toast as
        // onFailed.
        if (result == null) {
            ViewUtils.setViewGone(content_layout);
            ToastUtils.showToast("数据异常,请重新尝试");
            return;
        }
        tv_activity_title.setText(result.news);
        // Example: if userAvailableIntegral is 120, the text shows the black label followed by 120
        // in the #ff3939 colour, built as markup for Html.fromHtml.
        String gtbcoin = "<font color=#000000 size=48px>可用积分:</font><font color=#ff3939 size=42px>" + result.userAvailableIntegral
                + "</font>";
        tv_gtbcoin.setText(Html.fromHtml(gtbcoin));
        // Both values are stored on the shared controller before the goods check, so they are
        // updated even when there are no goods.
        EcshopCreator.getEcShopController().setActEndTime(result.endTime);
        EcshopCreator.getEcShopController().setUserAvailableIntegral(result.userAvailableIntegral);
        // With no goods the adapter gets no new data, so a list from an earlier load stays, and
        // the start-time check below is not reached.
        if (result.goods == null || result.goods.size() == 0) {
            ToastUtils.showToast("暂无商品兑换");
            return;
        }
        ecshopMainAdapter.transforData(result.goods);
        // activeFlag 0 shows showTime as the start time in a dialog whose confirm button finishes
        // the host activity.
        if (result.activeFlag == 0) {
            CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(getActivity());
            customDialogBuilder.title("活动开始时间:" + result.showTime);
            customDialogBuilder.rightBtn(R.color.simple_bg_color4, getResources().getString(R.string.sure_btn),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
            customDialogBuilder.build().show();
        }

    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] {
                "ACTION_APPLY_SUCCESS", "ACTION_CANCEL_APPLY_SUCCESS"
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);

        // Either action reloads with the flag cleared, so the reload shows the progress dialog
        // and, on failure, the error view.
        if ("ACTION_APPLY_SUCCESS".equals(action)
                || "ACTION_CANCEL_APPLY_SUCCESS".equals(action)) {
            refreshFlag = false;
            requestHomePageInfo();
        }
    }
}
