/*
 * Sends debug-level logcat messages, all under one fixed tag.
 */
package com.belvelio.FXCQ1.utils;

import android.util.Log;

/**
 * H5壳的日志
 */
public class MrH5Log {
    private static final String TAG = "mr_h5";

    public static void show(String msg) {
        Log.d(TAG, msg);
    }
}
