/*
 * Adapts the GDTTracker library to AnalyticsApi, as one of the classes CommonMrAdSdk can load by
 * name. init, activateApp, registerEvent and payEvent each call GDTTracker with the application
 * context. startApp, onPause, onResume and setUserUniqueID only write a log line.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.callaren.common.api.AnalyticsApi;
import com.callaren.sdk.utils.MrLogger;
import com.qq.e.track.GDTTracker;

/**
 * 腾讯广告接口
 */
public class AdTencentSDK implements AnalyticsApi {

    @Override
    public void init(Context pContext) {
        // The application context is passed rather than the given one, so no activity context is
        // handed to the tracker. "ANDROID" is sent as a fixed second argument.
        GDTTracker.init(pContext.getApplicationContext(), "ANDROID");
        MrLogger.d("AdTencentSDK init is called");
    }

    @Override
    public void startApp(Activity pActivity) {
        MrLogger.d("AdTencentSDK startApp is called, but It do nothing");
    }

    @Override
    public void activateApp(Activity pActivity) {
        GDTTracker.activateApp(pActivity.getApplicationContext());
        MrLogger.d("AdTencentSDK activateApp is called");
    }

    @Override
    public void onPause(Activity pActivity) {
        MrLogger.d("AdTencentSDK onPause is called, but It do nothing");
    }

    @Override
    public void onResume(Activity pActivity) {
        MrLogger.d("AdTencentSDK onResume is called, but It do nothing");
    }

    @Override
    public void registerEvent(Activity pActivity) {
        // Registration is reported as a fixed event name with no user data.
        GDTTracker.logEvent(pActivity.getApplicationContext(), "MOBILEAPP_REGISTER");
        MrLogger.d("AdTencentSDK registerEvent is called");
    }

    @Override
    public void payEvent(Activity pActivity, String pPayInfo) {
        // pPayInfo is ignored, so every payment is reported as the same event with no amount.
        GDTTracker.logEvent(pActivity.getApplicationContext(), "MOBILEAPP_COST");
        MrLogger.d("AdTencentSDK payEvent is called");
    }

    @Override
    public void setUserUniqueID(String pUserId) {
        MrLogger.d("AdTencentSDK setUserUniqueID is called, but It do nothing");
    }
}
