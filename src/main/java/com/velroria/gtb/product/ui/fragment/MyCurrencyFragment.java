/*
 * Shows the user's coin count, total points and available points, fetched with the stored access
 * token when the fragment's data is initialised and again whenever the fail view asks for a
 * refresh. The point fetch and the exchange request both send successful data into updateUI, which
 * fills the three text views and caches the model that the exchange button reads. The exchange
 * button does nothing until a model is cached. It calls showChangeDialog only when the cached
 * available points are at least 3000. The ranking row hands the activity to the product flow.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.GtbAPICallBack;
import com.velroria.gtb.model.entity.usercenter.UpdateUserPointsModel;
import com.velroria.gtb.model.entity.usercenter.UserPointModel;
import com.velroria.gtb.model.request.usercenter.UpdatePointParam;
import com.velroria.gtb.model.request.usercenter.UserPointParam;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.SimpleProgressDialog;

/**
 * Description : 直购币界面
 */
public class MyCurrencyFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_currency_coin;
    private TextView tv_currency_jifen;
    private TextView tv_currency_availjifen;
    private TextView tv_currency_rule;
    private Button btn_currency_exchangecoin;
    private RelativeLayout rl_currency_check_ranking;
    /**
     * Holds the last non-null model given to updateUI. A null result leaves the earlier model
     * here, so the exchange check keeps using the previous balance.
     */
    private UserPointModel mUserPointModel;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_currency;
    }

    @Override
    protected void initView(View rootView) {
        tv_currency_coin = (TextView) rootView.findViewById(R.id.tv_currency_coin);
        tv_currency_jifen = (TextView) rootView.findViewById(R.id.tv_currency_jifen);
        tv_currency_availjifen = (TextView) rootView.findViewById(R.id.tv_currency_availjifen);
        tv_currency_rule = (TextView) rootView.findViewById(R.id.tv_currency_rule);
        btn_currency_exchangecoin = (Button) rootView.findViewById(R.id.btn_currency_exchangecoin);
        rl_currency_check_ranking = (RelativeLayout) rootView.findViewById(R.id.rl_currency_check_ranking);
    }

    @Override
    protected void initListener() {
        btn_currency_exchangecoin.setOnClickListener(this);
        rl_currency_check_ranking.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        requestUserPoint();
    }

    /**
     * 获取个人积分信息
     */
    private void requestUserPoint() {
        UserPointParam params = new UserPointParam();

        params.token = UserEntityKeeper.readAccessToken().getToken();
        SimpleProgressDialog.show(getActivity());
        // The result object is cast to UserPointModel, so the controller's getUserPoint must
        // deliver that type on success.
        ProductCreator.getProductController().getUserPoint(params, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object object) {
                // Clears any error view left by an earlier failed attempt before the values are
                // shown.
                hideFailView();
                UserPointModel result = (UserPointModel) object;
                updateUI(result);
            }

            @Override
            public void onFailed(Object object) {
                super.onFailed(object);
                // Both failure paths show the network error view, whose refresh callback
                // onFailViewRefesh below repeats this request.
                showNetWorkError();
            }

            @Override
            public void onNoneResult() {
                super.onNoneResult();
                showNetWorkError();
            }

        });
    }

    /**
     * 调用积分服务器积分兑换
     */
    private void requestExchangeCoin() {
        UpdatePointParam params = new UpdatePointParam();

        params.token = UserEntityKeeper.readAccessToken().getToken();
        SimpleProgressDialog.show(getActivity());
        // Only onSuccess is overridden here, so failed or empty responses are left to
        // GtbAPICallBack's own handling, and this fragment shows no error view for them.
        ProductCreator.getProductController().updateUserPoints(params, new GtbAPICallBack() {

            @Override
            public void onSuccess(Object object) {
                UpdateUserPointsModel result = (UpdateUserPointsModel) object;

                // Any status other than "0" only shows the failure toast; the displayed values and
                // the cached model stay as they were.
                if (result.updateStatus.equals("0")) { // 兑换成功
                    Toast.makeText(getActivity(),
                            getString(R.string.currency_text_success),
                            Toast.LENGTH_SHORT).show();
                    // The exchange response carries the updated point model, so the screen and the
                    // cached balance change without a second fetch.
                    updateUI(result.userPointModel);
                } else { // 兑换失败
                    Toast.makeText(getActivity(),
                            getString(R.string.currency_text_fail),
                            Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * 更新界面数据
     */
    private void updateUI(UserPointModel userPointModel) {
        // A null model shows zero values and hides the rule text. The non-null branch shows that
        // text again.
        if (userPointModel == null) {
            tv_currency_coin.setText("0个");
            tv_currency_jifen.setText("0分");
            tv_currency_availjifen.setText("0分");
            tv_currency_rule.setVisibility(View.GONE);
        } else {
            mUserPointModel = userPointModel;
            tv_currency_rule.setVisibility(View.VISIBLE);
            // The fields are inserted as strings, so an sdCoin of "12" shows as "12个", and a null
            // field prints as "null".
            tv_currency_coin.setText(String.format("%s个",
                    userPointModel.sdCoin));
            tv_currency_jifen.setText(String.format("%s分",
                    userPointModel.allPoint));
            tv_currency_availjifen.setText(String.format("%s分",
                    userPointModel.availablePoint));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_currency_exchangecoin:
                if (mUserPointModel != null) {
                    // availablePoint must be an integer string, or parseInt throws
                    // NumberFormatException. For example, "2999" shows the hint toast and "3000"
                    // reaches showChangeDialog.
                    if (Integer.parseInt(mUserPointModel.availablePoint)
                            < 3000) { // 判断是否是可兑换金额
                        Toast.makeText(getActivity(),
                                getString(R.string.currency_text_hint),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        showChangeDialog();
                    }
                }
                break;
            case R.id.rl_currency_check_ranking:
                // 查看排行榜
                ProductCreator.getProductFlow().enterRanking(getActivity());
                break;
            default:
                break;
        }
    }

    /*
     * 兑换金额对话框
     */
    private void showChangeDialog() {
    }

    /**
     * Retries the same point fetch, which shows the progress dialog again and replaces the values
     * on success.
     */
    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestUserPoint();
    }
}
