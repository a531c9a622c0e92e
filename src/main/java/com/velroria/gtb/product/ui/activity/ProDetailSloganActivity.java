/*
 * Shows a promotional page in a WebView, using the controller's sales-info title when present. It
 * loads the first activity slogan's link with the user's token, city id and vip id appended as
 * query parameters. Links clicked inside the page open in the same WebView, and the progress
 * dialog shown before loading is dismissed when a page finishes. Leaving by the title bar's left
 * button, or by the back key when the WebView has no history, finishes the activity and broadcasts
 * ACTION_H5_FINISH.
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
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.SimpleProgressDialog;

public class ProDetailSloganActivity extends GtbBaseActivity {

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
        if(null!=ProductCreator.getProductController().getSalesInfo()&&null!=ProductCreator.getProductController().getSalesInfo().getTitle()){
            mSDKTitleBar.setTitle(ProductCreator.getProductController().getSalesInfo().getTitle());
        }

        WebSettings webSettings = comm_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String salogUrl;

         // Parameters are joined with '&', so parmsLinkUrl is expected to already hold a query
         // string. The slogan list needs at least one entry, and the access token and location
         // info must be available.
         salogUrl = ProductCreator.getProductController().getProDetail().productActivitySlogan.activitySloganList.get(0).parmsLinkUrl
                + "&token=" + UserEntityKeeper.readAccessToken().getToken()
                + "&cityId=" + LocationHelper.getInstance().getUserLocationInfo().cityId
                + "&vipId=" + UserEntityKeeper.readAccessToken().getId();

        SimpleProgressDialog.show(ProDetailSloganActivity.this);//显示加载条
        loadData(salogUrl);
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        this.finish();
        LocalBroadcasts.sendLocalBroadcast("ACTION_H5_FINISH");
    }

    private void loadData(String url) {
         comm_webview.loadUrl(url);
        //覆盖WebView默认跳转浏览器加载的效果，变成跳转自己的WebView控件中
        comm_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                comm_webview.loadUrl(url);
                Log.e("url", url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SimpleProgressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history. Only with no history left does it finish and
        // broadcast ACTION_H5_FINISH, and the key is still passed on to super.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if(comm_webview.canGoBack()){
                comm_webview.goBack();
                return true;
            }
            finish();
            LocalBroadcasts.sendLocalBroadcast("ACTION_H5_FINISH");
        }
        return super.onKeyDown(keyCode, event);
    }
}
