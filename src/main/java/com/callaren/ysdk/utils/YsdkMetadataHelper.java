package com.callaren.ysdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class YsdkMetadataHelper {

    /**
     * meta-data CLOSE_YSDK_TOKEN_LOGIN 为 "1" 时关闭YSDK的自动登录
     */
    public static boolean isCloseYsdkTokenLogin(Context context) {
        return "1".equals(getMetadataByName(context, "CLOSE_YSDK_TOKEN_LOGIN"));
    }

    // 与 MetadataHelper 一样，值的第一个字符会被去掉
    private static String getMetadataByName(Context context, String name) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            String value = metaData == null ? null : metaData.getString(name);
            return value == null ? "" : value.substring(1);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
