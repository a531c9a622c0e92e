/*
 * Reacts to a download-complete broadcast by locating gtbDownLoad/gtb/gtb.apk in public external
 * storage. It starts the system installer through a FileProvider content URI only when the
 * archive's package name and signatures match the installed app. Both outcomes clear the static
 * isOnDownLoad flag, which UpdataService reads to avoid enqueueing a second download.
 */
package com.velroria.gtb.updata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.Arrays;

/**
 * Des：下载完成，广播接收器
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    public String save_path = "";
    public static boolean isOnDownLoad = false;

    public void onReceive(Context context, Intent intent) {
        // The path is rebuilt on each broadcast from the same folder and file name that
        // UpdataService gives DownloadManager.
        save_path = ensureFolder("gtbDownLoad/gtb") + "/gtb.apk";
        downComplete(context, save_path);
    }

    private void downComplete(Context context, String file) {
        if (!isSignedAsInstalledApp(context, file)) {
            isOnDownLoad = false;
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, "com.velroria.gtb.provider", new File(file));
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the installer open the content URI, and NEW_TASK is needed because
        // the activity is started from a receiver context.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(uri,
                "application/vnd.android.package-archive");
        context.startActivity(i);
         isOnDownLoad =false;
    }

    private boolean isSignedAsInstalledApp(Context context, String file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // All four conditions must hold: the archive parses, its package name equals this
            // app's, it has at least one signature, and the signature arrays are equal element by
            // element. Any mismatch, or a missing installed package, returns false and skips the
            // installer.
            return archive != null
                    && context.getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 确保下载目录在sd卡上存在
     */
    private String ensureFolder(String sDir) {
        File f = Environment.getExternalStoragePublicDirectory(sDir);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }
}
