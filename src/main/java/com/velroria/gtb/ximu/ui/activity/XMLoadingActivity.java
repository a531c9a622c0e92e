/*
 * Downloads an SDK license for ID-card scanning or liveness detection, then launches the capture
 * screen named by the "side" extra and passes its result back to the caller. onCreate picks the
 * liveness license for "live" and the ID-card quality license for any other side. A worker thread
 * downloads the license with a device UUID, checks the cached license, and posts a status message
 * to a main-thread handler. On success selectSide starts the front or back card scan or the
 * liveness check, all under request code 100. onActivityResult repackages the returned extras and
 * finishes with result code 101.
 */
package com.velroria.gtb.ximu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardlib.util.Util;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.velroria.gtb.R;

public class XMLoadingActivity extends Activity {

    /**
     * Request code for every capture screen this activity launches; the reply to the caller uses
     * this value plus one, 101.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;

    private String uuid = null;
    private ProgressBar progressBar = null;
    private TextView textView = null;
    private String side = null;

    /**
     * Built during construction on the main thread, so its messages run there. what 1 shows
     * success, what 2 shows failure and hides the progress bar, and other values are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                textView.setText("联网成功");
            } else if (msg.what == 2) {
                textView.setText("联网授权失败");
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xm_loading_activity);
        side = getIntent().getStringExtra("side");

        init();
        // The "side" extra must be present, because equalsIgnoreCase is called on it directly and
        // a missing extra throws.
        if (side.equalsIgnoreCase("live")) {
            liveNetWorkWarranty();
        } else {
            netWorkWarranty();
        }
    }

    private void init() {
        // Computed before either license request, since both downloads send it.
        uuid = Util.getUUIDString(this);
        progressBar = (ProgressBar) findViewById(R.id.xm_loading_layout_WarrantyBar);
        textView = (TextView) findViewById(R.id.xm_loading_layout_WarrantyText);
    }

    /**
     * 根据side启动身份证正面、反面扫描或活体检测
     */
    private void selectSide() {
        // Front passes side 0 and back passes side 1 to the scanner, both in horizontal mode. A
        // side that matches none of the three launches nothing.
        if ("front".equalsIgnoreCase(side)) {

            Intent intent = new Intent(this, IDCardScanActivity.class);
            intent.putExtra("side", 0);
            intent.putExtra("horizontal", true);
            startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);

        } else if ("back".equalsIgnoreCase(side)) {

            Intent intent = new Intent(this, IDCardScanActivity.class);
            intent.putExtra("side", 1);
            intent.putExtra("horizontal", true);

            startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);

        } else if ("live".equalsIgnoreCase(side)) {
            Intent intent = new Intent(this, LivenessActivity.class);
            startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
        }
    }

    private void netWorkWarranty() {
        textView.setText("正在联网授权...");
        progressBar.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(XMLoadingActivity.this);
                IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(XMLoadingActivity.this);
                manager.registerLicenseManager(idCardLicenseManager);
                // The network download runs on this worker thread, not the UI thread. The check
                // that follows reads the cached license, and a value above zero counts as success.
                manager.takeLicenseFromNetwork(uuid);
                // 判断授权是否下载成功
                if (idCardLicenseManager.checkCachedLicense() > 0) {
                    // Status text goes through mHandler rather than being set here, because this
                    // code runs off the main thread.
                    mHandler.sendEmptyMessage(1);
                    selectSide();
                } else {
                    mHandler.sendEmptyMessage(2);
                }

            }
        }).start();
    }

    public Activity getThis() {
        return this;
    }

    private void liveNetWorkWarranty() {
        textView.setText("正在联网授权中...");
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(XMLoadingActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(
                        XMLoadingActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // Same check as the ID-card path, made against the liveness license.
                if (licenseManager.checkCachedLicense() > 0) {
                    mHandler.sendEmptyMessage(1);
                    selectSide();
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        // A null reply yields only an empty state, with no side or images.
        if (data == null) {
            Log.i(this.getClass().getName(), "跳转后的activity返回null");
            intent.putExtra("state", "");
        } else {
            intent.putExtra("side", side);
            intent.putExtra("state", "over");
            intent.putExtra("idcardImg",
                    data.getByteArrayExtra("idcardImg"));
            data.getStringExtra("side");
            // Later checks overwrite earlier extras. A returned side "live" adds the portrait
            // image, and a non-null "result" replaces the state and sets an empty portrait image.
            // For example, side "live" with result X ends with state X and a zero-byte
            // portraitImg.
            if ("live".equalsIgnoreCase(data.getStringExtra("side"))) {
                intent.putExtra("state", "over");
                intent.putExtra("side", "live");
                intent.putExtra("portraitImg",
                        data.getByteArrayExtra("portraitImg"));
            }
            if (data.getStringExtra("result") != null) {
                intent.putExtra("state",
                        data.getStringExtra("result"));
                intent.putExtra("side", "live");
                intent.putExtra("portraitImg", new byte[]{});
            }
        }
        // The caller always gets result code 101 with this intent, even when the reply was null.
        setResult(INTO_IDCARDSCAN_PAGE + 1, intent);
        finish();
    }

}
