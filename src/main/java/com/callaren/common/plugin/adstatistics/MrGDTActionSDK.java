/*
 * Reports register, purchase and app-start actions through GDTAction. init does nothing, and
 * activateApp, onPause, onResume and setUserUniqueID only log. payEvent reads a price from a JSON
 * string and scales it by a weight from app metadata. startApp compares the current time with a
 * stored activation time to flag a return on the following day. Both build a JSONObject of
 * parameters and pass it along with the action name.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.callaren.common.api.AnalyticsApi;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrActivateFlagUtil;
import com.callaren.sdk.utils.MrLogger;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class MrGDTActionSDK implements AnalyticsApi {

    /**
     * Empty, so no GDTAction setup happens in this class.
     */
    @Override
    public void init(Context pContext) {
    }

    @Override
    public void activateApp(Activity pActivity) {
        MrLogger.d("MrGDTActionSDK activateApp is called, but do nothing");
    }

    @Override
    public void onPause(Activity pActivity) {
        MrLogger.d("MrGDTActionSDK onPause is called, but It do nothing");
    }

    @Override
    public void onResume(Activity pActivity) {
        MrLogger.d("MrGDTActionSDK onResume is called");
    }

    @Override
    public void registerEvent(Activity pActivity) {
        MrLogger.d("MrGDTActionSDK registerEvent is called");
        GDTAction.logAction("REGISTER");
    }

    @Override
    public void payEvent(Activity pActivity, String pPayInfo) {
        MrLogger.d("MrGDTActionSDK payEvent is called");
        try {
            // Example: pPayInfo {"price":6} with a metadata weight of 1 gives value 6*100*1 = 600.
            // An empty pPayInfo, or a missing or zero price, sends PURCHASE with an empty JSON
            // object. A parse error is caught and printed, and then no action is logged.
            int price = 0;
            JSONObject rechargeJSON = new JSONObject();
            if (!TextUtils.isEmpty(pPayInfo)) {
                JSONObject payJSONObject = new JSONObject(pPayInfo);
                price = payJSONObject.optInt("price", 0);

                if (price != 0) {
                    int gdtPayWeights = MetadataHelper.getGdtPayWeights(pActivity);
                    rechargeJSON.put("value", price * 100 * gdtPayWeights);
                }
            }

            GDTAction.logAction("PURCHASE", rechargeJSON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserUniqueID(String pUserId) {
        MrLogger.d("MrGDTActionSDK setUserUniqueID is called, but It do nothing");
    }

    @Override
    public void startApp(Activity pActivity) {
        MrLogger.d("MrGDTActionSDK startApp is called");
        try {
            JSONObject startAppJSON = new JSONObject();
            // Long.parseLong expects the stored activation time as a millisecond count in digits.
            // An empty value skips the day check entirely.
            String activateTime = MrActivateFlagUtil.getActivateTime(pActivity);
            if (!TextUtils.isEmpty(activateTime)) {
                long activateMillis = Long.parseLong(activateTime);
                // Subtracting activateMillis modulo one day rounds the activation down to midnight
                // UTC of that day. Example: activated at day D 15:00 UTC and now at D+1 10:00
                // gives 34 hours, which is in [24h, 48h), so length_of_stay 1 is added. D 23:00 to
                // D+1 00:30 gives 24.5 hours and also counts.
                long time = System.currentTimeMillis() - (activateMillis - activateMillis % (24 * 60 * 60 *
                        1000));
                if (time >= 24 * 60 * 60 * 1000 && time < 2 * 24 * 60 * 60 * 1000) {
                    startAppJSON.put("length_of_stay", 1);
                }
            }
            // audience_type is 0 on every call, whether or not length_of_stay was added.
            startAppJSON.put("audience_type", 0);
            GDTAction.logAction("START_APP", startAppJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
