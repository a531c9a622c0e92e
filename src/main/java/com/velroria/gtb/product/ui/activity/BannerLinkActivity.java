/*
 * Shows the link URL from the product controller's sales info in a WebView, with the sales title
 * in the title bar when one is set. initData sets up the WebView and then calls requestInfo, which
 * shows a progress dialog and starts loading; the WebView client dismisses the dialog when a page
 * finishes. Links tapped in the page open in the same WebView. Leaving through the title bar's
 * left button, or pressing back when there is no history left, finishes the screen and sends
 * ACTION_H5_FINISH as a local broadcast.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renralia.gtb.base.LocalBroadcasts;
import com.velroria.gtb.R;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.view.SimpleProgressDialog;

public class BannerLinkActivity extends GtbBaseActivity {
    private WebView banner_link_webview;
    private Handler mHander=new Handler();

    @Override
    protected void initView(Bundle savedInstanceState) {
        //webview控件
        banner_link_webview = (WebView) findViewById(R.id.banner_link_webview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both the sales info and its title are checked, so the title bar keeps its default text
        // when either is null.
        if (ProductCreator.getProductController().getSalesInfo() != null && ProductCreator.getProductController().getSalesInfo().getTitle()!=null)
        {
            mSDKTitleBar.setTitle(ProductCreator.getProductController().getSalesInfo().getTitle());
        }
        // Settings are changed before requestInfo runs, so the first load already uses them.
        WebSettings webSettings    = banner_link_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        /**
         *不使用缓存，始终从网络加载
         */
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        requestInfo();
    }


    private void requestInfo()
    {
        try
        {
            // A null sales info throws here, before the dialog is shown, and the catch below takes
            // it, so nothing loads and no dialog appears.
            String url = ProductCreator.getProductController().getSalesInfo().getLinkUrl();
            // The dialog stays up until onPageFinished dismisses it.
            SimpleProgressDialog.show(this);
            loadData(url);
        }catch(Exception e){}

    }


    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
        LocalBroadcasts.sendLocalBroadcast("ACTION_H5_FINISH");
    }



    private void loadData(String url) {
        banner_link_webview.loadUrl(url);
        banner_link_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each tapped link inside this
                // WebView. Each URL is logged under the tag "url".
                banner_link_webview.loadUrl(url);
                Log.e("url", url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
               // This runs for every finished page, including pages opened later from links, so
               // dismiss is called more than once over the screen's life.
               SimpleProgressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first. Back with no history left finishes the
        // screen and sends ACTION_H5_FINISH. Other keys get the default handling.
        if((keyCode == KeyEvent.KEYCODE_BACK)&&banner_link_webview.canGoBack()) {
            banner_link_webview.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            LocalBroadcasts.sendLocalBroadcast("ACTION_H5_FINISH");
        }
        // When back is pressed with no history left, super still gets the key after finish and the
        // broadcast.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void initListener() {
    }

    @Override
    protected int provideLayoutResId() {
        // The layout must contain banner_link_webview, which initView looks up.
        return R.layout.activity_banner_link;
    }
}
