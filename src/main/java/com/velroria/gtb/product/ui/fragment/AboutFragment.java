/*
 * Shows the app's version on an about screen: initView binds the version label, initData fills it
 * with the value of Utils.getVersion() inside a Chinese "current version" label, and pressing the
 * title bar's left button passes the host activity to finishActivity.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.renralia.gtb.statistics.util.Utils;
import com.velroria.gtb.R;

public class AboutFragment extends BaseFragment {
    private TextView  tv_about_version;

    /**
     * fragment的布局资源
     */
    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_about;
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void initView(View rootView) {
        tv_about_version = (TextView) rootView.findViewById(R.id.tv_about_version);
    }

    /**
     * 初始化设置按钮等事件的监听器
     */
    @Override
    protected void initListener() {
    }

    /**
     * 填充数据
     */
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        tv_about_version.setText(String.format("当前版本号：%s",Utils.getVersion()));
    }
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finishActivity(getActivity());
    }
}
