/*
 * Shows a web page in a WebView, titled from the product controller when it has a title. If the
 * controller has an H5 URL, the session token, city id and vip id are appended to it as query
 * parameters; otherwise a bundled asset page loads. Links open in the same view, and the progress
 * dialog closes when a page finishes. Leaving through the title bar, or with the back key when
 * there is no page history, sends ACTION_H5_FINISH.
 */
package com.velroria.gtb.product.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renralia.gtb.base.LocalBroadcasts;
import com.velroria.gtb.R;
import com.velroria.gtb.product.ProductCreator;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.session.common.UserEntityKeeper;
import com.velroria.gtb.view.SimpleProgressDialog;

public class CommWebViewActivity extends GtbBaseActivity {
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
        if (ProductCreator.getProductController().getH5Title() != null) {
            mSDKTitleBar.setTitle(ProductCreator.getProductController().getH5Title());
        }
        final WebSettings localWebSettings1 = this.comm_webview.getSettings();
        localWebSettings1.setJavaScriptEnabled(true);
        localWebSettings1.setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存设置
        localWebSettings1.setSavePassword(false);//保存密码
        localWebSettings1.setSaveFormData(false);//保存数据
        localWebSettings1.setJavaScriptEnabled(true);//运行JavaScript
        localWebSettings1.setSupportZoom(false); //支持缩放
        localWebSettings1.setDefaultTextEncodingName("utf-8");//设置网页内容编码格式
        comm_webview.setWebChromeClient(new GtbWebChromeClient());
        SimpleProgressDialog.show(this);
        if (ProductCreator.getProductController().getRequestH5Url() != null) {
            // Parameters are joined with "&", so the stored URL needs a query string already. For
            // example, "...?a=1" becomes "...?a=1&token=...&cityId=...&vipId=...".
            loadData(ProductCreator.getProductController().getRequestH5Url()
                    + "&token=" + UserEntityKeeper.readAccessToken().getToken() + "&cityId=" + LocationHelper.getInstance().getUserLocationInfo().cityId + "&vipId=" + UserEntityKeeper.readAccessToken().getId());
        } else {
            loadData("file:///android_asset/user_agreement.html");
        }

    }

    final class GtbWebChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView paramWebView, int paramInt) {
            super.onProgressChanged(paramWebView, paramInt);
            // Passes page load progress to the activity's own setProgress.
            setProgress(paramInt);
        }

        public void onReceivedTitle(WebView paramWebView, String paramString) {
            super.onReceivedTitle(paramWebView, paramString);
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
        LocalBroadcasts.sendLocalBroadcast("ACTION_H5_FINISH");
    }

    /**
     * Loads the URL, then installs a client that keeps every navigation in this WebView by loading
     * it here and returning true. onPageFinished dismisses the dialog shown in initData.
     */
    private void loadData(final String webUrl) {
        comm_webview.loadUrl(webUrl);

        //重写webview的shouldOverrideUrlLoading api的以下回调方法
        comm_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                comm_webview.loadUrl(url);
                Log.e("url", url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SimpleProgressDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through WebView history. Only when no history is left does
        // it finish and broadcast, and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && comm_webview.canGoBack()) {
            comm_webview.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            LocalBroadcasts.sendLocalBroadcast("ACTION_H5_FINISH");
        }
        return super.onKeyDown(keyCode, event);
    }
}
