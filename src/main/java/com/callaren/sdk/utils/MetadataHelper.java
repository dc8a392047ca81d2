/*
 * Reads SDK settings such as ids, keys and feature switches from the app's manifest meta-data,
 * plus one activity's meta-data for the notch checks. Most getters pass a fixed key to
 * getMetadataByName, which returns the stored string minus its first character, so those values
 * need one leading character. getApplicationMetadataByName instead returns the raw value in its
 * manifest type, or a given default. Nothing is cached; every call queries the PackageManager
 * again.
 */
package com.callaren.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class MetadataHelper {
    public static String getUCAppId(Context context) {
        return getMetadataByName(context, "UC_APP_ID");
    }

    public static String getMrPlatform(Context context) {
        return getMetadataByName(context, "Mr_PLATFORM");
    }

    public static String getMrGameId(Context context) {
        return getMetadataByName(context, "Mr_GAME_ID");
    }

    // 读取的值带有一个前缀字符，返回时会去掉
    private static String getMetadataByName(Context context, String name) {
        // Returns null for a null context or empty name, or when the package manager, application
        // info or meta-data bundle is missing, so callers must handle both null and the empty
        // string below.
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }

        // Stays "" if any step below throws, so a failed lookup and an absent key both return the
        // empty string.
        String data = "";
        try {
            PackageManager pkgMgr = context.getPackageManager();
            if (pkgMgr == null) {
                return null;
            }

            ApplicationInfo appInfo = pkgMgr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return null;
            }

            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                return null;
            }

            // Bundle.getString gives null both for an absent key and for a value stored as another
            // type, such as a number; both cases end as the empty string.
            data = bundle.getString(name);
            if (data == null) {
                data = "";
            } else {
                // Drops exactly one leading character: a stored "x42" comes back as "42". An empty
                // stored value makes substring throw, and the catch then returns "".
                data = data.substring(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return data;
    }




    public static String getVivoAppKey(Context context){
        return getMetadataByName(context, "VIVO_APP_KEY");
    }
    public static String getVivoAppId(Context context){
        return getMetadataByName(context, "VIVO_APP_ID");
    }
    public static String getVivoCpId(Context context){
        return getMetadataByName(context, "VIVO_CP_ID");
    }
    public static String getRenrenGameId(Context context){
        return getMetadataByName(context, "RENREN_GAME_ID");
    }
    public static String getGDTAppSecretKey(Context context){
        return getMetadataByName(context, "GDT_APP_SECRET_KEY");
    }
    public static String getGDTUserActionSetID(Context context){
        return getMetadataByName(context, "GDT_USER_ACTION_SET_ID");
    }
    /**
     * Defaults to 1 when the value is missing or blank; a stored "a5" parses to 5, while a
     * non-numeric remainder makes parseInt throw NumberFormatException to the caller.
     */
    public static int getGdtPayWeights(Context context){
        String weight = getMetadataByName(context, "GDT_PAY_WEIGHTS");
        if(! TextUtils.isEmpty(weight)){
            return Integer.parseInt(weight);
        }else{
            return 1;
        }
    }
    public static String getOppoAppsecret(Context context){
        return getMetadataByName(context, "OPPO_APP_SECRET");
    }

    // 是否显示客服
    public static String getMrShowCustomerService(Context context){
        return getMetadataByName(context, "Mr_IS_SHOW_CS");
    }

    public static String getMrQgskAppId(Context context) {
        return getMetadataByName(context, "Mr_QGSK_APP_ID");
    }

    /**
     * Reads the calling activity's own manifest meta-data, not the application's. A lookup failure
     * is logged and treated as no meta-data, and getBoolean gives false for a non-boolean value,
     * so a missing or mistyped entry yields false.
     */
    public static boolean isActivityAdaptNotchScreen(Activity ac,String name){
        Bundle metaData = null;
        boolean adaptNotch = false;

        try {
            metaData = ac.getPackageManager().getActivityInfo(ac.getComponentName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // log the error.
            Log.e("getMetaDataBundle", e.getMessage(), e);
        }
        if(metaData != null && metaData.containsKey(name)){
            adaptNotch = metaData.getBoolean(name);
        }

        return adaptNotch;
    }

    public static boolean isApplicationAdaptNotchScreen(Context ac,String name){
        return getApplicationMetadataByName(ac, name, false);
    }

    /**
     * Returns the value unmodified in its manifest type, and returns defaultValue instead of null
     * or "" for every missing case or exception.
     */
    private static <T> T getApplicationMetadataByName(Context context, String name, T defaultValue) {
        if (context == null || TextUtils.isEmpty(name)) {
            return defaultValue;
        }
        try {
            PackageManager pkgMgr = context.getPackageManager();
            if (pkgMgr == null) {
                return defaultValue;
            }
            ApplicationInfo appInfo = pkgMgr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return defaultValue;
            }
            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                return defaultValue;
            }
            if(bundle != null && bundle.containsKey(name)){
                // T is erased, so this cast checks nothing; a value of another type fails with
                // ClassCastException only where the caller uses it, such as a string unboxed to
                // boolean in isApplicationAdaptNotchScreen.
                return (T) bundle.get(name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defaultValue;
    }


    public static boolean isAdaptHuaweiNotchScreen(Activity context) {
        // The application-level entry is checked first; if it is true the activity lookup is
        // skipped, and either level being true is enough.
        boolean isNeedSpecialAdapter = isApplicationAdaptNotchScreen(context,"android.notch_support");
        if (isNeedSpecialAdapter) {
            return true;
        }
        isNeedSpecialAdapter = isActivityAdaptNotchScreen(context,"android.notch_support");
        if (isNeedSpecialAdapter) {
            return true;
        }
        return false;
    }

    //是否横屏 适配小米刘海屏
    public static boolean isLandscapeAdaptXiaomiNotchScreen(Context ac) {
        // The "none" default keeps contains off null when the key is absent; a value like
        // "portrait|landscape" makes both this and the portrait check true.
        String notchConfig = getApplicationMetadataByName(ac, "notch.config", "none");
        if (notchConfig.contains("landscape")) {
            return true;
        }
        return false;
    }

    //若是是竖屏 适配小米刘海屏
    public static boolean isPortraitAdaptXiaomiNotchScreen(Context ac) {
        String notchConfig = getApplicationMetadataByName(ac, "notch.config", "none");
        if (notchConfig.contains("portrait")) {
            return true;
        }
        return false;
    }

    //闪验相关
    public static boolean isShanYanEnable(Context context) {
        String res = getMetadataByName(context, "SHAN_YAN_ENABLE");
        // Only a stored value of one prefix character followed by exactly "1" enables it; a
        // missing key or any other value means disabled, and the same rule holds for the splash
        // switch below.
        if (!TextUtils.isEmpty(res) && res.equals("1")) {
            return true;
        }else{
            return false;
        }
    }
    public static String getShanYanAppId(Context context) {
        return getMetadataByName(context, "SHAN_YAN_APP_ID");
    }
    public static String getShanYanAppKey(Context context) {
        return getMetadataByName(context, "SHAN_YAN_APP_KEY");
    }



    public static String getMrAdSdkName(Context context){
        return getMetadataByName(context, "Mr_ADSDK_NAME");
    }

    public static String getMrAdId(Context context){
        return getMetadataByName(context, "Mr_ADID");
    }

    public static String isMobAnalySdkEnable(Context context) {
        return getMetadataByName(context, "Mr_IS_MOB_ENABLE");
    }

    public static String getTouTiaoAppId(Context context){
        return getMetadataByName(context, "TOU_TIAO_APP_ID");
    }


    public static String getReYunAppKey(Context context){
        return getMetadataByName(context, "REYUN_APP_KEY");
    }
    public static String getReYunChannelId(Context context){
        return getMetadataByName(context, "REYUN_CHANNEL_ID");
    }

    public static String getBiliAppId(Context context){
        return getMetadataByName(context,"BILI_APP_ID");
    }
    public static String getBiliAppKey(Context context){
        return getMetadataByName(context,"BILI_APP_KEY");
    }
    public static String getBiliMerchantId(Context context){
        return getMetadataByName(context,"BILI_MERCHANT_ID");
    }
    public static String getBiliServerId(Context context){
        return getMetadataByName(context,"BILI_SERVER_ID");
    }
    public static String getCloseYsdkTokenLogin(Context context){
        return getMetadataByName(context, "CLOSE_YSDK_TOKEN_LOGIN");
    }

    public static boolean isCloseSplashDialog(Context context){
        String result = getMetadataByName(context,"CLOSE_SPLASH_DIALOG");
        if(TextUtils.isEmpty(result)){
            return false;
        }else{
            return  result.equals("1");
        }
    }

    public static String getH5GameUrl(Context context) {
        return getMetadataByName(context, "H5_GAME_URL");
    }

}
