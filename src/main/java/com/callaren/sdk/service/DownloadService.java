/*
 * Runs APK update downloads as a bound service. A client binds, gets the service through
 * ServiceBinder, calls initService to supply a context, the update dialog and the target
 * directory, then starts or pauses through the binder. UpdateAPKTask reports through
 * downloadListener, which drives both the update dialog and a notification that always uses id 1.
 * updateAPKTask holds at most one live task at a time.
 */
package com.callaren.sdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.callaren.sdk.callback.DownloadCallback;
import com.callaren.sdk.dialog.MrUpdateAPKDialog;
import com.callaren.sdk.model.forceupdate.UpdateAPKTask;
import com.callaren.sdk.utils.ResourceUtil;

import java.io.File;

/**
 * 更新APK下载器
 */
public class DownloadService extends Service {
    /**
     * Receives progress, messages and the finished file path. It is set by initService, which must
     * run before start because the callbacks dereference it.
     */
    MrUpdateAPKDialog mrUpdateAPKDialog;
    private UpdateAPKTask updateAPKTask;
    private File downloadDir;
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // Return the interface
        return new ServiceBinder();
    }

    /**
     * 暂停下载
     */
    private void pauseDownload() {
        // The task's isPause flag is set before cancelling. The reference is then cleared so that
        // the next start builds a fresh task.
        updateAPKTask.isPause = true;
        updateAPKTask.cancel(true);
        updateAPKTask = null;
    }

    /**
     * 开启下载服务
     *
     * @param downloadURL APK下载地址
     */
    private void startDownload(String downloadURL) {
        // A new task is created only when none exists or the previous one was cancelled or has
        // finished. Repeated start calls during a running download are ignored, so no parallel
        // downloads are launched.
        if (updateAPKTask == null || updateAPKTask.isCancelled()
                || updateAPKTask.getStatus() == AsyncTask.Status.FINISHED) {
            updateAPKTask = new UpdateAPKTask(downloadListener, downloadDir);
            updateAPKTask.execute(downloadURL);
        }
    }

    /**
     * Holds the last progress value sent to the notification, so the notification is re-posted
     * only when the percentage changes, while the dialog's bar is updated on every call.
     */
    int lastProgress;
    private DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void before() {
            // Promotes the service to the foreground with id 1, the same id that later updates and
            // the error cancel target.
            startForeground(1, getNotification("下载中...", 0));
        }

        @Override
        public void progress(int progress) {
            mrUpdateAPKDialog.updateProgressbar(progress);
            if (lastProgress != progress) {
                getNotificationManager().notify(1, getNotification("下载中...", progress));
                lastProgress = progress;
            }

        }

        @Override
        public void error(String message) {
            // On error the notification is removed and the dialog shows the message.
            getNotificationManager().cancel(1);
            mrUpdateAPKDialog.showMes(message);
        }

        @Override
        public void finish(String fullPath) {
            getNotificationManager().notify(1, getNotification("下载完成", 100));
            mrUpdateAPKDialog.onTaskFinish(fullPath);
        }

        @Override
        public void pause(int progress) {
            getNotificationManager().notify(1, getNotification("暂停中", progress));
        }
    };

    final NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * The notification intent reopens the class of the context given to initService, so that
     * context must be set first. Only a progress above 0 adds the "n%" text and a 0 to 100 bar. At
     * 0 only the title is shown.
     */
    final Notification getNotification(String title, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        //设置点击后跳转的意图
        Intent intent = new Intent(this, context.getClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        //设置文本相关参数
        builder.setContentTitle(title);
        // The small icon is looked up by the resource name ic_launcher through ResourceUtil.
        builder.setSmallIcon(ResourceUtil.getMipmapIdentifier(context, "ic_launcher"));
        if (progress > 0) {
            builder.setContentText(progress + "%");
            builder.setProgress(100, progress, false);
        }
        return builder.build();
    }

    public void initService(Context context, MrUpdateAPKDialog mrUpdateAPKDialog, File downloadDir) {
        this.context = context;
        this.mrUpdateAPKDialog = mrUpdateAPKDialog;
        this.downloadDir = downloadDir;
    }

    /**
     * Lets a bound client reach the service instance and forward start and pause requests to it.
     */
    public class ServiceBinder extends Binder {
        /**
         * Get the service object
         *
         * @return The service object
         */
        public DownloadService getService() {
            return DownloadService.this;
        }

        /**
         * Notify service to pause
         */
        public void pause() {
            pauseDownload();
        }


        /**
         * Notify service to start
         */
        public void start(String url) {
            startDownload(url);
        }


    }

}
