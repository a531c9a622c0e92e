/*
 * Displays the exchange rules from a bundled HTML asset in a WebView, with the title taken from a
 * string resource. initData sets up the WebView settings and the chrome client, then loads the
 * asset. The Back key first walks the WebView's history. Only when none is left does it finish the
 * activity and broadcast ACTION_H5_FINISH. loadData installs a WebViewClient that keeps link
 * navigation inside this WebView and dismisses the shared progress dialog when a page finishes.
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

public class ExchangeRulesActivity extends GtbBaseActivity {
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
        sdk_titlebar.setTitle(getString(R.string.text_point_rules));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        WebSettings setting = comm_webview.getSettings();
        setting.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load read the asset again instead of using the WebView cache.
        // Saved passwords, form data and zoom are turned off.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setSavePassword(false);
        setting.setSaveFormData(false);
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(false);
        setting.setDefaultTextEncodingName("utf-8");
        // The chrome client only passes the progress and title callbacks to the defaults, so the
        // title bar keeps the resource title instead of the page title.
        comm_webview.setWebChromeClient(new GtbWebChromeClient());
        comm_webview.loadUrl("file:///android_asset/exhang-rule.html");
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        this.finish();
    }

    private Handler mHander = new Handler();

    private void loadData(final String url) {

        // The URL load starts before the client is installed; the client then handles later
        // navigations and the finish callback.
        comm_webview.loadUrl(url);
        comm_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                comm_webview.loadUrl(url);
                Log.e("url", url);
                // Returning true after loading the URL itself keeps the navigation inside this
                // WebView rather than handing it to another app.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the progress dialog once a page is done, whether or not this activity
                // showed it.
                SimpleProgressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && comm_webview.canGoBack()) {
            comm_webview.goBack();
            // Consuming the key here stops the default handler from also finishing the activity
            // while history remains.
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On back with no history left the activity finishes and ACTION_H5_FINISH is broadcast before
            // default key handling runs.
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
