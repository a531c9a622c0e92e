/*
 * Shows a web page whose address comes from the launching Intent's "url" extra and links it to
 * native screens. onCreate reads the extras on a worker thread and passes the URL through a
 * Handler back to the main thread, where initView sets up and loads the WebView. The page calls
 * javascriptInvoke through the "app" interface to start XMLoadingActivity for a front, back or
 * live capture. onActivityResult turns the returned image bytes into Base64 and passes them to the
 * page's showImg function. The same method also completes the file-chooser callbacks for image
 * uploads, and onDestroy sends a local broadcast.
 */
package com.velroria.gtb.ximu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renralia.gtb.base.LocalBroadcasts;
import com.velroria.gtb.R;
import com.velroria.gtb.ximu.constant.ActionConstant;

public class LoanActivity extends Activity  {

    /**
     * Assigned only in initView, so it stays null until handleMessage has run.
     */
    WebView webView;
    /**
     * Set in handleMessage from the Intent extra just before initView loads it.
     */
    private String url = "";
    /**
     * Request codes that route chooser results in onActivityResult; capture screens use 100
     * instead, which matches neither.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Pending upload callbacks; each is stored when a chooser opens and cleared after it receives
     * one value.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan);
        Intent intent=getIntent();
        // The Intent must carry extras with a "url" string, because the worker thread reads the
        // bundle directly; final so the Runnable can capture it.
        final Bundle bundle=intent.getExtras();
        // The extra is read off the main thread, but the WebView may only be touched on the main
        // thread, so the value goes through handler instead of calling initView here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg=new Message();
                msg.obj=bundle.getString("url");
                handler.sendMessage(msg);
            }
        }).start();


    }

    /**
     * Created by the field initialiser on the thread that builds the activity, the main thread, so
     * handleMessage runs on the main looper.
     */
    private Handler handler=new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    url=(String)msg.obj;
                    initView();
                };
            };




    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
         webView = (WebView) findViewById(R.id.loanWebView);

        // JavaScript is required because the page both calls javascriptInvoke and receives
        // javascript:showImg calls.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);  //缓存相关设置
        // Exposes this activity to page script as "app"; only methods marked @JavascriptInterface,
        // here javascriptInvoke, can be called from the page.
        webView.addJavascriptInterface(LoanActivity.this, "app");
        // With the app cache off and LOAD_NO_CACHE, every load goes to the network rather than
        // stored copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setTextZoom(100);//防止字体随系统设置变化而变化，影响浏览。

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link loads in this same WebView, and returning true marks it
                // handled, so navigation never leaves to an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error, whatever its type, ends the load without asking the user.
                handler.cancel();    //证书无效时不继续加载
            }

        });

        // The openFileChooser overloads carry no @Override because they are not in the public
        // WebChromeClient API; older WebView versions find them by signature.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }
            //扩展浏览器上传文件
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // All three older overloads ignore acceptType and capture and always ask for
                // images.
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooserImpl(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooserImpl(uploadMsg);
            }

            //Android 5.0+
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                // Returning true promises that this app will later invoke uploadMsg, which
                // onActivityResult does under request code 2.
                openFileChooserImplForAndroid5(uploadMsg);
                return true;
            }
        });


    }



    //Android 5.0以下平台使用
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The request code FILECHOOSER_RESULTCODE sends the pick back to the mUploadMessage branch
        // of onActivityResult.
        startActivityForResult(Intent.createChooser(i, "图片选择"), FILECHOOSER_RESULTCODE);
    }

    //Android 5.0+平台使用
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        // Wrapping the content intent in ACTION_CHOOSER makes the user pick an app each time.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "图片选择");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }



    //此函数是   接收激活成功的回调，
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both buffers stay null unless the matching side branch below fills them.
        byte[] idcardImgData=null;
        byte[] portraitImgData=null;

        // No data or a blank side extra, as with a file pick that carries no side, leaves both
        // buffers unset and falls through to the request-code checks.
        if(data==null || data.getStringExtra("side")==null || "".equals(data.getStringExtra("side").trim())){
            Log.i(this.getClass().getName(),"不做任何事情");
        }else{
            // Front and back both read idcardImg, while live reads portraitImg only once state
            // equals "over", ignoring case.
            if(data.getStringExtra("side").equals("front")|| data.getStringExtra("side").equals("back")){
                idcardImgData =data.getByteArrayExtra("idcardImg");
            }else if(data.getStringExtra("side").equals("live")){
                //活体认证
                if(!"over".equalsIgnoreCase(data.getStringExtra("state"))){
                    // A live capture in any other state tells the page 'live-failed' and returns
                    // early, skipping the chooser handling below.
                    Log.i(this.getClass().getName(),"活体认证失败，"+data.getStringExtra("result"));
                    webView.loadUrl("javascript:showImg('live-failed','live-failed')");
                    return;
                }
                portraitImgData=data.getByteArrayExtra("portraitImg");
            }
        }
        if(data!=null && data.getStringExtra("side")!=null && "front".equalsIgnoreCase(data.getStringExtra("side"))){
            String result=base64encode(idcardImgData);
            Log.i(this.getClass().getName(),"页面上调用alert方法--活体人像");
            // The Base64 text is quoted straight into a javascript: URL; for bytes {0x00,0x01}
            // this loads javascript:showImg('front','AAE='), and Base64 never contains a quote
            // that could end the string.
            webView.loadUrl("javascript:showImg('front',"+"'"+result+"'"+")");
        }else if(data!=null && data.getStringExtra("side")!=null && "back".equalsIgnoreCase(data.getStringExtra("side"))){
            String result=base64encode(idcardImgData);
            Log.i(this.getClass().getName(),"页面上调用alert方法--活体人像");
            webView.loadUrl("javascript:showImg('back',"+"'"+result+"'"+")");
        }
        else if(data!=null && data.getStringExtra("side")!=null && "live".equalsIgnoreCase(data.getStringExtra("side"))){
            String result=base64encode(portraitImgData);
            Log.i(this.getClass().getName(),"页面上调用alert方法--活体人像");
            webView.loadUrl("javascript:showImg('live',"+"'"+result+"'"+")");
        }
        // These checks run after the capture handling, so chooser results with codes 1 and 2 and
        // capture results with code 100 share this one method.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or missing data hands the page null.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            // Clearing the callback makes a later result with this code return at the null check.
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            // A missing pick is reported as an empty array and a pick as a one-element array.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
      }

    /**
     * 页面中点击  banner  调用此方法，底层打开 进行激活成功的调用函数，
     *side：调用成功激活时，回传报文中，会恶搞  正面为边 ，背面，活体
     * */
    @JavascriptInterface
    public void javascriptInvoke(String command){

        // Commands match ignoring case, the three branches differ only in the side extra passed to
        // XMLoadingActivity, and any other command does nothing.
        if("front".equalsIgnoreCase(command)){
            Intent intent=new Intent(this,XMLoadingActivity.class);
            intent.putExtra("side","front");
            startActivityForResult(intent, 100);

            return;
        }else if("back".equalsIgnoreCase(command)){
            Intent intent=new Intent(this,XMLoadingActivity.class);
            intent.putExtra("side","back");
            startActivityForResult(intent, 100);
            return;
        }
        else if("live".equalsIgnoreCase(command)){
            Intent intent=new Intent(this,XMLoadingActivity.class);
            intent.putExtra("side","live");
            startActivityForResult(intent, 100);
            return;
        }
    }

    /**原生转为base64  按照json传递过去*/
    private String base64encode(byte[] arr){
        // NO_WRAP keeps the output on one line, so the javascript: URL built from it contains no
        // line breaks.
        byte[] base64Arr = Base64.encode(arr, Base64.NO_WRAP);
        return new String(base64Arr);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Local listeners receive ActionConstant.ACTION_LOAN_ACTIVITY_DESTROY each time this
        // activity is destroyed.
        LocalBroadcasts.sendLocalBroadcast(ActionConstant.ACTION_LOAN_ACTIVITY_DESTROY);
    }
}
