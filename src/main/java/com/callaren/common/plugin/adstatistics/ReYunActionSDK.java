/*
 * Maps AnalyticsApi calls onto the Tracking library. init starts it with an app key and channel id
 * from app metadata. activateApp and startApp send named events, registerEvent sends the stored
 * account id, and payEvent sends a payment. onPause and onResume only log. The id comes from
 * setUserUniqueID, so that call must come first or registration is sent with null.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.callaren.common.api.AnalyticsApi;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class ReYunActionSDK implements AnalyticsApi {

    /**
     * Null until setUserUniqueID runs; afterwards it holds the most recent id given.
     */
    private String userId;

    @Override
    public void init(Context pContext) {
        MrLogger.d("ReYunActionSDK init is called");
        //初始化热云SDK
        Tracking.initWithKeyAndChannelId(pContext, MetadataHelper.getReYunAppKey
                (pContext),
                MetadataHelper.getReYunChannelId(pContext));
    }

    @Override
    public void activateApp(Activity pActivity) {
        MrLogger.d("ReYunActionSDK activateApp is called");
        Tracking.setEvent("activateApp");
    }

    @Override
    public void startApp(Activity pActivity) {
        MrLogger.d("ReYunActionSDK startApp is called");
        Tracking.setEvent("startApp");
    }

    @Override
    public void onPause(Activity pActivity) {
        MrLogger.d("ReYunActionSDK onPause is called,but do nothing");
    }

    @Override
    public void onResume(Activity pActivity) {
        MrLogger.d("ReYunActionSDK onResume is called,but do nothing");
    }

    @Override
    public void registerEvent(Activity pActivity) {
        MrLogger.d("ReYunActionSDK registerEvent is called");
        Tracking.setRegisterWithAccountID(userId);
    }

    @Override
    public void payEvent(Activity pActivity, String pPayInfo) {
        MrLogger.d("ReYunActionSDK payEvent is called");
        int price = 0;
        try {
            // A null pPayInfo is parsed as "{}", giving price 0, and a malformed string is caught
            // and also leaves price at 0. Example: {"price":30} reports 30. The payment is sent in
            // every case, with the current time in milliseconds as text for its first argument and
            // "CNY" as the currency.
            JSONObject payJSONObject = new JSONObject(pPayInfo == null ? "{}" : pPayInfo);
            price = payJSONObject.optInt("price", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Tracking.setPayment(String.valueOf(System.currentTimeMillis()), "undefined",
                "CNY", price);
    }

    @Override
    public void setUserUniqueID(String pUserId) {
        MrLogger.d("ReYunActionSDK setUserUniqueID is called");
        userId = pUserId;
    }

}
