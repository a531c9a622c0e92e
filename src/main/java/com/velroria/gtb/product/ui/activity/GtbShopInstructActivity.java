/*
 * Shows the purchasing guide page in a WebView, with JavaScript on and caching off. The address is
 * the buy-reading path from the stored access token, followed by the user's city id and ".html".
 * Links load inside the same WebView, and a progress dialog shows until a page finishes. Back
 * walks the WebView history before closing the screen.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velroria.gtb.R;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.SimpleProgressDialog;

/**
 * 赶推吧的采购指南
 */

public class GtbShopInstructActivity extends GtbBaseActivity {

    private WebView comm_webview;
    private Handler mHander = new Handler();

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_comm_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        comm_webview = (WebView) findViewById(R.id.comm_webview);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        mSDKTitleBar.setTitle(getString(R.string.shop_instruct));

        WebSettings settings = comm_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // For example, a path P and city id 12 give the address P12.html.
        String loadUrl = UserEntityKeeper.readAccessToken().getBuyReadingPath();
        loadUrl += LocationHelper.getInstance().getUserLocationInfo().cityId + ".html";

        SimpleProgressDialog.show(GtbShopInstructActivity.this);
        loadData(loadUrl);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    private void loadData(String loadUrl) {
        comm_webview.loadUrl(loadUrl);
        //如果不设置WebViewClient，请求会跳转系统浏览器
        comm_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each followed link is loaded in this WebView and logged. Returning true marks
                // the navigation as handled here.
                comm_webview.loadUrl(url);
                Log.e("url", url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the progress dialog opened in initData.
                SimpleProgressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView wv, int errorCode, String description, String failingUrl) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first. Back with no history left finishes the
        // screen; other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && comm_webview.canGoBack()) {
            comm_webview.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
