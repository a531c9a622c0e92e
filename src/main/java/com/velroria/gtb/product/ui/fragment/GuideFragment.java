/*
 * Shows a guide page in a WebView. The URL is passed through APIConfig.redirect before loading,
 * and the left (back) click closes the hosting activity.
 */
package com.velroria.gtb.product.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.renralia.gtb.customui.fragment.BaseFragment;
import com.velroria.gtb.R;
import com.velroria.gtb.api.APIConfig;

public class GuideFragment extends BaseFragment {

    private WebView guide_webview;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(View view) {
        guide_webview = (WebView) view.findViewById(R.id.guide_webview);
        // Loading starts as soon as the view is bound.
        guide_webview.loadUrl(APIConfig.redirect("http://203.0.113.10:8000/html/guide.html"));//加载url
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // Closes the whole hosting activity, not only this fragment.
        finishActivity(getActivity());
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {

    }

}
