/*
 * Checks runtime permissions through ContextCompat, and offers a shortcut for external storage
 * write access that the SD-card helpers call before touching files.
 */
package com.callaren.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public class PermissionUtils {

    public static boolean hasStoragePermission(Context context) {
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * @return true if the permission is granted, false otherwise.
     */
    public static boolean checkPermission(Context context, String permission) {
        // A null or empty permission name counts as not granted, and the system is not queried.
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        int result = ContextCompat.checkSelfPermission(context, permission);
        boolean flag = false;
        // Only PERMISSION_GRANTED sets the flag; any other result code leaves it false.
        if (PackageManager.PERMISSION_DENIED == result) {
            MrLogger.logDebug(permission + "is denied");
        } else if (result == PackageManager.PERMISSION_GRANTED) {
            MrLogger.logDebug(permission + "is granted");
            flag = true;
        }
        return flag;
    }
}
