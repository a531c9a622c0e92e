/*
 * Downloads an app package to the public Downloads folder as gtb.apk and hands it to the system
 * installer. While the download runs, a CustomDownloadDialog and a notification with id 0 show the
 * same percentage. onStart builds the notification, onLoading updates it, and onSuccess or
 * onFailure close or rewrite it. The callbacks share the dialog, the notification and its manager
 * through captured final locals, so onLoading relies on the contentView that onStart created.
 */
package com.velroria.gtb.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renralia.gtb.base.BaseApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velroria.gtb.R;
import com.velroria.gtb.session.ui.activity.LoadingActivity;
import com.velroria.gtb.view.CustomDownloadDialog;

import java.io.File;

public class FileDownloadUtil
{
    public static void downloadApp(final Context context, String url)
    {
        final CustomDownloadDialog customDownloadDialog = new CustomDownloadDialog(context);
        final HttpUtils httpUtils = new HttpUtils();
        // The target path is fixed, so every call writes the same file; an existing copy is
        // deleted before the request so its old bytes are not kept.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "gtb.apk");
        if(file.exists())
        {
            file.delete();
        }
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification notif = new Notification();
        notif.icon = R.drawable.downloadicon;
        httpUtils.download(HttpRequest.HttpMethod.GET, url, file.toString(), null, true, false, new RequestCallBack<File>()
        {
            @Override
            public void onStart()
            {

                customDownloadDialog.show();
                notif.tickerText = "工头帮下载";
                notif.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent(context, LoadingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Tapping the notification opens LoadingActivity. NEW_TASK is set because context
                // need not be an Activity.
                PendingIntent contendIntent = PendingIntent.getActivity(context, 0, intent, 0);
                notif.contentIntent = contendIntent;
                notif.contentView = new RemoteViews(context.getPackageName(),R.layout.notificaiton_content_view);
                mNotificationManager.notify(0,notif);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading)
            {
                // Percent done, multiplied before dividing so integer division keeps precision:
                // 512 of 2048 bytes gives 51200 / 2048 = 25.
                int tag = (int) (current * 100 / total);
                customDownloadDialog.updateProgressNum(tag);
                // The same notification object is re-posted under id 0, which replaces the shown
                // one instead of stacking new ones.
                notif.contentView.setImageViewResource(R.id.content_view_image,R.drawable.downloadicon);
                notif.contentView.setProgressBar(R.id.pb,100,tag,false);
                mNotificationManager.notify(0,notif);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo)
            {
                customDownloadDialog.dismiss();
                mNotificationManager.cancel(0);
                if (context != null)
                {
                    // Rebuilt here; this path must match the one passed to download().
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "gtb.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(context,
                                "com.velroria.gtb.provider",
                                file);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
                    }
                    context.startActivity(intent);
                    // When the download began from LoadingActivity, that activity is finished and
                    // the process exits right after the installer is launched.
                    if(context instanceof LoadingActivity){
                        ((LoadingActivity) context).finish();
                        System.exit(0);
                        BaseApplication.killProcess();
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                // The progress bar is swapped for a text line, so the notification stays as a
                // failure message; the calling activity, if there is one, is closed.
                notif.contentView.setViewVisibility(R.id.tv_download_result,View.VISIBLE);
                notif.contentView.setViewVisibility(R.id.pb,View.GONE);
                notif.contentView.setTextViewText(R.id.tv_download_result,"网络异常,下载失败");
                mNotificationManager.notify(0,notif);
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                customDownloadDialog.dismiss();
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }

            }
        });
    }
}
