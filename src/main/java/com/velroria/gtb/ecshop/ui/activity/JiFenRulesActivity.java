/*
 * Displays the points rules from a bundled HTML asset in a WebView under a fixed title. initData
 * configures the settings and a pass-through chrome client, then loads the asset. Back steps
 * through WebView history first. Once nothing is left, it finishes the activity and sends
 * ACTION_H5_FINISH. loadData loads a given URL and installs a WebViewClient that opens followed
 * links in the same WebView and dismisses the progress dialog when a page finishes.
 */
package com.velroria.gtb.ecshop.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renralia.gtb.base.LocalBroadcasts;
import com.renralia.gtb.customui.titlebar.SDKTitleBar;
import com.velroria.gtb.R;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.view.SimpleProgressDialog;

public class JiFenRulesActivity extends GtbBaseActivity {
    private WebView comm_webview;
    private SDKTitleBar sdk_titlebar;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_comm_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        comm_webview = (WebView) findViewById(R.id.comm_webview);
        sdk_titlebar =(SDKTitleBar)findViewById(R.id.sdk_titlebar);
        sdk_titlebar.setTitle("积分规则");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        WebSettings setting = comm_webview.getSettings();
        setting.setJavaScriptEnabled(true);
        // Caching is disabled, so each load reads the asset again. Password saving, form-data
        // saving and zoom are also off, and text without a declared charset is read as UTF-8.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setSavePassword(false);
        setting.setSaveFormData(false);
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        setting.setDefaultTextEncodingName("utf-8");
        // The chrome client defers progress and title to the defaults, so the fixed title set in
        // initView is not replaced by the page's title.
        comm_webview.setWebChromeClient(new GtbWebChromeClient());
        comm_webview.loadUrl("file:///android_asset/jifen-rule.html");
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        this.finish();
    }

    private Handler mHander = new Handler();

    private void loadData(final String url) {

        // The first URL loads before the WebViewClient is set; the client applies to navigations
        // and finish events after that.
        comm_webview.loadUrl(url);
        comm_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                comm_webview.loadUrl(url);
                Log.e("url", url);
                // Returning true marks the navigation as handled, because the URL was already
                // loaded into this WebView.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismisses the shared progress dialog after each finished page.
                SimpleProgressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && comm_webview.canGoBack()) {
            comm_webview.goBack();
            // Returning true consumes Back so the default handler does not also close the activity
            // while history remains.
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Otherwise Back finishes the activity and ACTION_H5_FINISH is broadcast, and the key still
            // reaches the default handler.
            finish();
            LocalBroadcasts.sendLocalBroadcast("ACTION_H5_FINISH");
        }
        return super.onKeyDown(keyCode, event);
    }

    final class GtbWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    @Override
    protected void initListener() {

    }
}
