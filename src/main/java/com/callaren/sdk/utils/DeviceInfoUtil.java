/*
 * Returns app version code, device model, locale and OS release as strings.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class DeviceInfoUtil {

    public static String getVersionCode(Context context) {
        try {
            // Any lookup failure gives "" instead of an exception.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * @return 语言与地区，如 zh-CN
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // An empty country leaves a trailing hyphen; for example, a plain English locale gives
        // "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
