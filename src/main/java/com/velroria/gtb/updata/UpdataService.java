/*
 * Downloads an update APK named by the check_entity extra through the system DownloadManager. A
 * start command with a URL enqueues a download unless the static
 * DownloadCompleteReceiver.isOnDownLoad flag shows one is already running. Before enqueueing, it
 * deletes any earlier gtb.apk, sets GTBApplication.isUpdateApp and raises that flag. The request
 * targets gtbDownLoad/gtb/gtb.apk in public external storage on mobile or Wi-Fi, the same path
 * DownloadCompleteReceiver checks and installs from before clearing the flag. onBind returns null,
 * so the service is only started, not bound.
 */
package com.velroria.gtb.updata;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.renralia.gtb.base.utils.ToastUtils;
import com.velroria.gtb.GTBApplication;
import com.velroria.gtb.model.entity.CheckEntity;
import com.velroria.gtb.utils.FileUtlis;

import java.io.File;

/**
 * Des：下载最新的apk文件
 */
public class UpdataService extends Service {
    private CheckEntity entity;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initDownManager() {
        if (DownloadCompleteReceiver.isOnDownLoad){
            return;
        }
        downloadApk();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves entity at the value from an earlier command on this instance.
        if (intent != null) {
            entity = (CheckEntity) intent.getSerializableExtra("check_entity");
        }
        if (null != entity && null != entity.url) {
            initDownManager();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 开始下载Apk
     */
    private void downloadApk() {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        String url = entity.url;
        String folderPath = ensureFolder("gtbDownLoad/gtb");
        // ensureFolder returns an empty string only when it throws; in that case a toast is shown
        // and nothing is enqueued.
        if ("".equals(folderPath)) {
            ToastUtils.showLongToast("手机存储设备出现异常！");
            return;
        }
        GTBApplication.isUpdateApp = true;
        // This deletes the same path that setDestinationInExternalPublicDir targets below.
        File file = new File(Environment.getExternalStoragePublicDirectory("gtbDownLoad/gtb"), "gtb.apk");
        if(file.exists()){
            file.delete();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationInExternalPublicDir("gtbDownLoad/gtb", "gtb.apk");//设置存放目录
        request.allowScanningByMediaScanner();
        request.setTitle("工头帮更新");
        request.setDescription("程序更新正在下载中");
        request.setShowRunningNotification(true);

        downloadManager.enqueue(request);

        // Set after enqueue, this blocks later start commands until DownloadCompleteReceiver
        // clears it.
        DownloadCompleteReceiver.isOnDownLoad = true;
    }

    /**
     * 确保下载目录存在，外部存储不可用或空间不足时使用数据目录
     */
    private String ensureFolder(String sDir) {
        try {
            File f;
            // External storage is used when it is available and has more than 5 * 1024 * 1024 =
            // 5242880 bytes free; otherwise the folder is made under the data directory.
            // downloadApk uses the returned path only to check that it is not empty.
            if (FileUtlis.externalMemoryAvailable() && FileUtlis.getAvailableExternalMemorySize() > 5 * 1024 * 1024) {
                f = Environment.getExternalStoragePublicDirectory(sDir);
            } else {
                f = new File(Environment.getDataDirectory() + "/" + sDir);
            }
            if (!f.exists() || !f.isDirectory()) {
                f.mkdirs();
            }
            return f.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
