/*
 * Product detail screen that inflates activity_ecshop_pro_detail and looks up its submit button.
 * It closes its host activity on back navigation or when an ACTION_APPLY_SUCCESS broadcast
 * arrives.
 */
package com.velroria.gtb.ecshop.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;

/**
 * 商城商品详情页
 */

public class EcProDetailFrament extends BaseFragment {

    private Button btn_submit_apply;

    @Override
    protected void initView(View view) {
        btn_submit_apply = (Button) view.findViewById(R.id.btn_submit_apply);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_ecshop_pro_detail;
    }

    @Override
    protected void initListener() {
        
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {

    }

    private void requestProInfo() {
    }

    @Override
    public void onFailViewRefesh() {
        super.onFailViewRefesh();
        requestProInfo();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Registers only for ACTION_APPLY_SUCCESS, which onReceiveBroadcast compares against the
        // same literal.
        return new String[]{"ACTION_APPLY_SUCCESS"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // A successful exchange application closes this screen, because this broadcast is the only
        // signal the fragment reacts to.
        if ("ACTION_APPLY_SUCCESS".equals(action)) {
            //申请兑换成功
            getActivity().finish();
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        getActivity().finish();
    }

    private void requestExcahnge() {

    }
}
