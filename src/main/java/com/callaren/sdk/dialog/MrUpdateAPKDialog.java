/*
 * Shows an update prompt, downloads the new APK through a bound DownloadService and installs it.
 * The constructor works in a fixed order: it resolves the download folder, cleans the URL, builds
 * the view, binds the service and registers a connectivity receiver. Clicks and network changes
 * then start or pause the transfer through the service binder, and downloadState records where the
 * transfer stands. initService gives the service this dialog, whose public showMes,
 * updateProgressbar and onTaskFinish methods let the download report back. onTaskFinish ends by
 * installing the file, and dismiss releases the receiver and the binding.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseUpdateInfo;
import com.callaren.sdk.service.DownloadService;
import com.callaren.sdk.utils.ApkInstaller;
import com.callaren.sdk.utils.DensityUtil;
import com.callaren.sdk.utils.NetworkUtils;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.widget.RxProgressBar;

import java.io.File;

public class MrUpdateAPKDialog extends MrBaseDialog implements View.OnClickListener {
    Activity mAct;
    private TextView mDownOrPauseTV;
    DownloadService.ServiceBinder serviceBinder;
    private ServiceConnection serviceConnection;
    RxProgressBar rxProgressBar;
    String remoteURL;

    private int mLayoutId;

    private int mNotification_TV_id;

    private TextView mNotificationTV;

    private int mProgressbar_id;

    private int mDownOrPause_TV_id;

    DownloadService downloadService;
    File downloadPath;

    private ResponseUpdateInfo updateInfo;

    /**
     * The first connected broadcast is skipped, because registering for the sticky
     * CONNECTIVITY_ACTION delivers the current state straight away, and that must not count as a
     * reconnect.
     */
    boolean isFirstRecBroadcast = true;
    /**
     * Set once onTaskFinish unregisters the receiver, so that dismiss does not unregister it a
     * second time.
     */
    private boolean isBroadcastUnregist = false;

    int downloadState = -1;
    //-1：未下载或已暂停，0：断网暂停，1：下载中，2：下载完成

    public MrUpdateAPKDialog(Activity act, ResponseData responseData){
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;
        downloadPath = mAct.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The cast requires callers to pass a ResponseUpdateInfo; any other ResponseData subtype
        // throws ClassCastException here.
        updateInfo = (ResponseUpdateInfo)responseData;
        parseURL();
        init();
        bindService();
        registerBroadcast();

    }
    /**
     * Removes every backslash, then drops everything from the last '?' on. For example,
     * a\/b.apk?v=2 becomes a/b.apk, and a URL without '?' keeps its full length.
     */
    private void parseURL(){
        remoteURL = updateInfo.getUrl().replace("\\", "");
        int queryIndex = remoteURL.lastIndexOf("?");
        if (queryIndex >= 0) {
            remoteURL = remoteURL.substring(0,queryIndex);
        }
    }

    /**
     * serviceBinder and downloadService stay null until onServiceConnected runs asynchronously
     * after binding; onClick returns early while serviceBinder is still null.
     */
    private void bindService(){
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                serviceBinder = (DownloadService.ServiceBinder)iBinder;
                downloadService = serviceBinder.getService();
                downloadService.initService(mAct,MrUpdateAPKDialog.this,downloadPath);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        Intent intent = new Intent(mAct,DownloadService.class);
        mAct.bindService(intent,serviceConnection,Context.BIND_AUTO_CREATE);
    }


    /**
     * Centres the window at 334×280 dp. Each resource id is looked up by name only while its
     * cached field is still zero.
     */
    private void init(){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        params.width = DensityUtil.dip2px(mAct,334);
        params.height = DensityUtil.dip2px(mAct,280);


        if(mLayoutId == 0){
            mLayoutId = ResourceUtil.getLayoutIdentifier(mAct,"mr_update_apk");
        }
        setContentView(mLayoutId);

        if(mNotification_TV_id == 0){
            mNotification_TV_id = ResourceUtil.getIdIdentifier(mAct,"update_notification_tv");
        }

        mNotificationTV = findViewById(mNotification_TV_id);
        mNotificationTV.setText(updateInfo.getContent());
        if(mProgressbar_id == 0){
            mProgressbar_id = ResourceUtil.getIdIdentifier(mAct,"update_rxprogressbar");
        }

        rxProgressBar = findViewById(mProgressbar_id);
        rxProgressBar.setProgress(100);
        rxProgressBar.setOnClickListener(this);

        if(mDownOrPause_TV_id == 0){
            mDownOrPause_TV_id = ResourceUtil.getIdIdentifier(mAct,"update_downOrpause_tv");
        }
        mDownOrPauseTV = findViewById(mDownOrPause_TV_id);
        mDownOrPauseTV.setOnClickListener(this);

        // The label shows the server-reported size followed by B; for example, 2048 gives
        // 下载(2048B).
        mDownOrPauseTV.setText("下载(" + updateInfo.getFileSize() +"B)");
    }

    private void registerBroadcast(){
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mAct.registerReceiver(broadcastReceiver,intentFilter);
    }

    /**
     * On reconnect, a download paused by the network (state 0) resumes and moves to state 1, while
     * a running download (state 1) is paused and restarted on the same URL. On loss, a running
     * download is paused and marked 0 so that a later reconnect resumes it. States -1 and 2 are
     * left untouched in every case.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isNetworkConnected(context)) {
                if (isFirstRecBroadcast) {
                    isFirstRecBroadcast = false;
                } else {
                    if (downloadState == 0) {
                        showMes("网络已连接，继续下载");

                        serviceBinder.start(remoteURL);
                        rxProgressBar.setStop(false);
                        downloadState = 1;
                    }else if(downloadState == 1){
                        serviceBinder.pause();
                        serviceBinder.start(remoteURL);
                    }
                }

            } else {
                if(downloadState == 1){
                    showMes("当前没有网络连接，请确保你已经打开网络");
                    serviceBinder.pause();
                    rxProgressBar.setStop(true);
                    downloadState = 0;
                }
            }
        }
    };

    /**
     * Unregisters the receiver unless onTaskFinish already did, since a second unregister throws
     * IllegalArgumentException, then unbinds the service before closing.
     */
    @Override
    public void dismiss(){
        if (!isBroadcastUnregist) {
            mAct.unregisterReceiver(broadcastReceiver);
        }
        mAct.unbindService(serviceConnection);
        super.dismiss();
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * In state 1 a click pauses the download and sets -1, a user pause that the receiver never
     * resumes. Otherwise the click starts the URL: from state 2 it returns there without touching
     * the view, and from -1 or 0 it moves to state 1 and resets the bar. Both pause and start
     * paths hide the label, which leaves the bar as the clickable control.
     */
    @Override
    public void onClick(View v) {
        if(v == mDownOrPauseTV|| v == rxProgressBar){//底部按钮
            if(serviceBinder == null){//下载服务尚未连接
                return;
            }
            if(!NetworkUtils.isNetworkConnected(mAct)){
                ToastUtil.showRawMsg(mAct,"当前没有网络连接，请确保你已经打开网络");
                return;
            }
            if(downloadState == 1){//点击暂停
                serviceBinder.pause();
                downloadState = -1;
                rxProgressBar.setStop(true);
            }else{//点击开始
                serviceBinder.start(remoteURL);
                if(downloadState == 2){
                    return;
                }
                downloadState = 1;
                rxProgressBar.reset();
            }
            mDownOrPauseTV.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the finished file's path, stops the transfer, marks state 2, unregisters the receiver
     * at most once and passes the file to the installer.
     */
    public void onTaskFinish(String path){
        serviceBinder.pause();
        downloadState = 2;
        rxProgressBar.setFinish();
        if (!isBroadcastUnregist) {
            mAct.unregisterReceiver(broadcastReceiver);
            isBroadcastUnregist = true;
        }
        ApkInstaller.installApk(mAct,path);
    }
    public void showMes(String mes){
        ToastUtil.showRawMsg(mAct,mes);
    }

    /**
     * Passes the value unchanged to the progress bar.
     */
    public void updateProgressbar(int progress){
        rxProgressBar.setProgress(progress);
    }
}
