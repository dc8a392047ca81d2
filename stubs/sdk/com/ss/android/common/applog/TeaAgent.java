/*
 * Stand-in (stubs/sdk) for TouTiao AppLog's agent (sessions and user id).
 * It sends nothing: init keeps the config, setUserUniqueID the id, and each resume/pause is kept
 * in AppLogNewUtils.EVENTS as "onResume"/"onPause".
 */
package com.ss.android.common.applog;

import android.app.Activity;

import com.ss.android.common.lib.AppLogNewUtils;

public class TeaAgent {
    public static TeaConfig config;
    public static String userUniqueId;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
    }

    public static void onResume(Activity activity) {
        AppLogNewUtils.EVENTS.add("onResume");
    }

    public static void onPause(Activity activity) {
        AppLogNewUtils.EVENTS.add("onPause");
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }
}
