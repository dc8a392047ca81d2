package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;

/**
 * Contract for an analytics backend: init with a Context, Activity pause and resume hooks, and
 * reports for activation, registration, payment, user id and app start.
 */
public interface AnalyticsApi {

    void init(Context context);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void activateApp(Activity activity);

    void registerEvent(Activity activity);

    void payEvent(Activity activity, String arg);

    void setUserUniqueID(String uniqueID);

    void startApp(Activity activity);
}
