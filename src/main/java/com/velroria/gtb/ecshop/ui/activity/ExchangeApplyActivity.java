/*
 * Supplies the shared fragment-container layout to GtbBaseActivity, with the view, data and
 * listener hooks left empty, so this activity binds nothing itself.
 */
package com.velroria.gtb.ecshop.ui.activity;

import android.os.Bundle;

import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;

/**
 * 申请兑换
 */
public class ExchangeApplyActivity extends GtbBaseActivity{

    @Override
    protected int provideLayoutResId() {
        return R.layout.base_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }


}
