/*
 * Writes debug and error lines to Logcat under one tag, only after checkDebugMode has found a file
 * named mr_sdk_cn.debug whose content equals that tag; before that call, or when the file is
 * missing, all output is dropped.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.util.Log;

public class MrLogger {
    private static final String TAG = "mr_sdk_cn";
    private static boolean debugEnabled;

    public static void setDebugMode(boolean enabled) {
    }

    public static void checkDebugMode(Context context) {
        String data = SdCardFileUtils.readFile(context, "mr_sdk_cn.debug");
        debugEnabled = TAG.equals(data);
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String msg) {
        logDebug(msg);
    }

    public static void logError(String msg) {
        if (debugEnabled) {
            Log.e(TAG, msg);
        }
    }
}
