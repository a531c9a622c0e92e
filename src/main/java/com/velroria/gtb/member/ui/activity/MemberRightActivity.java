/*
 * Shows the member benefits web page and links to the member manual from the title bar. initData
 * puts the manual title on the right button and loads the controller's address with token, city
 * and member id appended. Tapping that button swaps the controller's address to the manual URL and
 * opens MemberManualActivity. Once web history is used up, leaving by back key or left button
 * sends the ACTION_WALLET_CHANGE local broadcast before finishing.
 */
package com.velroria.gtb.member.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renralia.gtb.base.LocalBroadcasts;
import com.velroria.gtb.R;
import com.velroria.gtb.member.MemberCreator;
import com.velroria.gtb.product.common.LocationHelper;
import com.velroria.gtb.product.ui.activity.GtbBaseActivity;
import com.velroria.gtb.session.common.UserEntityKeeper;

public class MemberRightActivity extends GtbBaseActivity {
    private String LOG_TAG = "";

    private Handler mHandler = new Handler();

    private WebView webview_of_hfive;

    public MemberRightActivity() {
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_member_right;
    }

    @Override
    protected void initView(Bundle bundle) {
        webview_of_hfive = (WebView) findViewById(R.id.webview_of_hfive);
    }

    @Override
    protected void initListener() {

    }

    private int progress = 0;

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        try {
            // The address must be replaced before the manual screen opens, because that screen
            // reads it in initData. This also overwrites the address this screen was opened with.
            // Any exception, such as a missing member entity, is caught, and the tap then does
            // nothing more.
            MemberCreator.getMemberController().setRequestUrl(MemberCreator.getMemberController().getMemberEntity().memberManualUrl);
            MemberCreator.getMemberFlow().enterMemberManual(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        if (webview_of_hfive.canGoBack()) {
            webview_of_hfive.goBack();
        } else {
            // Sent only when the WebView has no page to go back to, so stepping back within the
            // page does not fire it.
            LocalBroadcasts.sendLocalBroadcast("ACTION_WALLET_CHANGE");
            finish();

        }
    }

    @Override
    protected void initData(Bundle bundle) {
        webview_of_hfive.requestFocus();
        WebSettings webSettings = webview_of_hfive.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        // 设置进度

        final GtbWebChromeClient webChromeClient = new GtbWebChromeClient();
        webview_of_hfive.setWebChromeClient(webChromeClient);

        // The address is not checked for null here. Any exception thrown while reading the member
        // entity, token or location stops the remaining steps and leaves the page unloaded.
        try {

            mSDKTitleBar.setRight(MemberCreator.getMemberController().getMemberEntity().memberManualTitle);
            String requestUrl = MemberCreator.getMemberController().getRequestUrl() + "token=" + UserEntityKeeper.readAccessToken().getToken() + "&cityId=" + LocationHelper.getInstance().getUserLocationInfo().cityId + "&vipId=" + UserEntityKeeper.readAccessToken().getId();
            webview_of_hfive.loadUrl(requestUrl);

        } catch (Exception e) {
        }

    }

    // 处理按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with web history is consumed here. Otherwise the broadcast is sent, the
        // activity finishes, and the event still goes on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview_of_hfive.canGoBack()) {
            // 将返回键事件都重载成回退页面事件
            webview_of_hfive.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LocalBroadcasts.sendLocalBroadcast("ACTION_WALLET_CHANGE");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    final class GtbWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {//配置标题
            super.onReceivedTitle(view, title);
            mSDKTitleBar.setTitle(title);
        }
    }


}
