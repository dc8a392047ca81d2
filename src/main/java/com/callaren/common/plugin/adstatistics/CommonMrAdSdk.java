/*
 * Keeps one lazily created instance that picks an analytics backend at init time. It reads a class
 * name from app metadata through MetadataHelper, loads that class from this package by reflection
 * and stores it as the AnalyticsApi. Every event method then forwards to that backend only when
 * isInit is true. So init must be called first, and any failure there turns all later calls into
 * silent no-ops.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callaren.common.api.AnalyticsApi;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;

public class CommonMrAdSdk {

    private static final String MRGDTACTIONSDK = "MrGDTActionSDK";
    private static CommonMrAdSdk SINGLETON;
    private AnalyticsApi adApi;
    /**
     * Starts false and becomes true only after a backend is found and its init returns. Each
     * forwarding method checks it first, since adApi is null until then.
     */
    private boolean isInit;

    /**
     * 获取单例
     *
     * @return CommonMrAdSdk
     */
    public static CommonMrAdSdk getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each creating one.
        if (SINGLETON == null) {
            synchronized (CommonMrAdSdk.class) {
                if (SINGLETON == null) {
                    SINGLETON = new CommonMrAdSdk();
                }
            }
        }
        return SINGLETON;
    }

    //默认无参数
    private CommonMrAdSdk() {
    }

    /**
     * The name is appended to this package, so "TouTiaoActionSDK" becomes
     * com.callaren.common.plugin.adstatistics.TouTiaoActionSDK. newInstance needs an accessible
     * no-argument constructor. A missing class, or one that cannot be accessed or instantiated, is
     * logged and yields null. A class that does not implement AnalyticsApi throws an uncaught
     * ClassCastException at the cast.
     */
    private <T extends AnalyticsApi> T getAdApi(String pAdSdkName) {

        //包名
        String lPackageName = "com.callaren.common.plugin.adstatistics";

        Class<?> clazz = null;
        AnalyticsApi adApi = null;
        try {
            clazz = Class.forName(lPackageName + "." + pAdSdkName);
            adApi = (AnalyticsApi) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            MrLogger.d(e.getMessage());
        } catch (IllegalAccessException e) {
            MrLogger.d(e.getMessage());
        } catch (InstantiationException e) {
            MrLogger.d(e.getMessage());
        }
        // If the class loaded but newInstance failed, clazz is set while adApi is null, so null
        // still comes back through the cast.
        if (clazz == null) {
            return null;
        }
        //noinspection unchecked
        return (T)adApi;
    }

    public void init(Context pContext) {
        // A null or empty name, or one that resolves to no usable class, leaves isInit false. If
        // adApi.init throws, isInit is never set true. Calling init again replaces the backend.
        String mrAdSdkName = MetadataHelper.getMrAdSdkName(pContext);

        if (TextUtils.isEmpty(mrAdSdkName)) {
            isInit = false;
            return;
        }

        adApi = getAdApi(mrAdSdkName);
        if (adApi == null) {
            isInit = false;
        } else {
            adApi.init(pContext);
            isInit = true;
        }
    }

    public void activateApp(Activity pActivity) {
        if (!isInit) {
            return;
        }
        adApi.activateApp(pActivity);
    }

    public void startApp(Activity pActivity) {
        if (!isInit) {
            return;
        }
        adApi.startApp(pActivity);
    }

    public void setUserUniqueID(String pUserId) {
        if (!isInit) {
            return;
        }
        adApi.setUserUniqueID(pUserId);
    }

    public void onResume(Activity pActivity) {
        if (!isInit) {
            return;
        }
        this.adApi.onResume(pActivity);
    }

    public void onPause(Activity pActivity) {
        if (!isInit) {
            return;
        }
        adApi.onPause(pActivity);
    }

    public void registerEvent(Activity pActivity) {
        if (!isInit) {
            return;
        }
        adApi.registerEvent(pActivity);
    }

    public void payEvent(Activity pActivity, String pPayInfo) {
        if (!isInit) {
            return;
        }
        adApi.payEvent(pActivity, pPayInfo);
    }
}
