/*
 * Reads string values from the application's manifest meta-data, with public lookups for the H5
 * game URL and game id keys. A null context, an empty name, or a missing package manager,
 * application info or meta-data bundle gives null. A key that is absent gives an empty string;
 * otherwise the stored value is returned with its first character removed.
 */
package com.belvelio.FXCQ1.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class MetadataHelper {
    public static String getH5GameUrl(Context context) {

        return getMetadataByName(context, "H5_GAME_URL");
    }

    public static String getMrGameId(Context context) {
        return getMetadataByName(context, "Mr_GAME_ID");
    }

    private static String getMetadataByName(Context context, String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            String value = "";

            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    return null;
                }

                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo == null) {
                    return null;
                }

                Bundle metaData = applicationInfo.metaData;
                if (metaData == null) {
                    return null;
                }

                value = metaData.getString(name);
                if (value == null) {
                    return "";
                }

                // An empty stored value makes substring throw; the catch leaves value as "" and
                // that is returned.
                value = value.substring(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }
        return null;
    }
}
