/*
 * Drives TeaAgent and its event utilities for AnalyticsApi. init configures TeaAgent with the app
 * name from resources, plus a channel and app id from metadata. onPause and onResume forward to
 * TeaAgent. The other events are logged through AppLogNewUtils or EventUtils, and setUserUniqueID
 * passes the id straight to TeaAgent.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.callaren.common.api.AnalyticsApi;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoActionSDK implements AnalyticsApi {

    @Override
    public void init(Context pContext) {
        MrLogger.d("TouTiaoActionSDK init is called");
        // The app name is looked up at runtime by the resource name "app_name". If that resource
        // is absent, getIdentifier returns 0 and getString throws Resources.NotFoundException.
        int stringId = pContext.getResources().getIdentifier("app_name", "string",
                pContext.getPackageName());
        String appName = pContext.getResources().getString(stringId);

        String channel = MetadataHelper.getMrPlatform(pContext);
        String toutiaoAppId = MetadataHelper.getTouTiaoAppId(pContext);

        // Integer.valueOf throws NumberFormatException when the metadata app id is not an integer.
        // Nothing here catches it, so the exception leaves init, and CommonMrAdSdk then never sets
        // its isInit flag.
        TeaAgent.init(TeaConfigBuilder.create(pContext)
                .setAppName(appName).setChannel(channel)
                .setAid(Integer.valueOf(toutiaoAppId))
                .createTeaConfig());
    }

    @Override
    public void activateApp(Activity pActivity) {
        MrLogger.d("TouTiaoActionSDK activateApp is called");
        AppLogNewUtils.onEventV3("active_app", null);
    }

    @Override
    public void startApp(Activity pActivity) {
        MrLogger.d("TouTiaoActionSDK startApp is called");
        AppLogNewUtils.onEventV3("startApp", null);
    }

    @Override
    public void onPause(Activity pActivity) {
        MrLogger.d("TouTiaoActionSDK onPause is called");
        TeaAgent.onPause(pActivity);
    }

    @Override
    public void onResume(Activity pActivity) {
        MrLogger.d("TouTiaoActionSDK onResume is called");
        TeaAgent.onResume(pActivity);
    }

    @Override
    public void registerEvent(Activity pActivity) {
        MrLogger.d("TouTiaoActionSDK registerEvent is called");
        // Registration is always reported under the fixed method name "mrgame" with success true.
        EventUtils.setRegister("mrgame", true);
    }

    @Override
    public void payEvent(Activity pActivity, String pPayInfo) {
        MrLogger.d("TouTiaoActionSDK payEvent is called");

        // price starts at 6 and is reset to 6 when the JSON has no price or a zero one, so {} and
        // {"price":0} both report 6, while {"price":30} reports 30. A JSONException keeps the
        // starting 6.
        int price = 6;
        try {
            JSONObject payJSONObject = new JSONObject(pPayInfo);
            price = payJSONObject.optInt("price", 0);
            if (price == 0) {
                price = 6;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the quantity 1, the flag true and the price are filled; the other purchase fields
        // are passed as null.
        EventUtils.setPurchase(null, null, null, 1,
                null, null, true, price);
    }

    @Override
    public void setUserUniqueID(String pUserId) {
        MrLogger.d("TouTiaoActionSDK setUserUniqueID is called");
        TeaAgent.setUserUniqueID(pUserId);
    }
}
