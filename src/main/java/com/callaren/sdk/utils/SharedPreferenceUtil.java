/*
 * Stores user and app settings in the private shared-preferences file "r2cn_sp", mostly as strings
 * under fixed keys. All accessors share the static preferences field, created lazily from the
 * first context passed and reused afterwards. Writes use commit, so they finish on the calling
 * thread, and their result is ignored. Reads return "", false or an empty set when a key is
 * absent.
 */
package com.callaren.sdk.utils;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferenceUtil {
    /**
     * Written by saveForeignId and read back by the last getter in the class.
     */
    private static final String FOREIGN_ID_KEY = "YSF_FOREIGN_ID";

    /**
     * Public and mutable; setting it to null makes the next call reopen the file from the context
     * it is given.
     */
    public static SharedPreferences preferences;
    public static String getRenrenUid(Context context){
        return getString(context,"renrenuid");
    }
    public static void saveRenrenUid(Context context,String renrenuid){
        putString(context,"renrenuid",renrenuid);
    }
    public static void putUserId(Context context,String userId){
        putString(context,"userid",userId);
    }
    public static String getUserId(Context context){
        return  getString(context,"userid");
    }
    public static void putPassword(Context context,String password){
        // 密码加密后保存，与登录令牌一样使用 AesCipher
        putString(context,"password",new AesCipher().encryptPassword(password));
    }
    public static String getPassword(Context context){
        // Decrypts whatever is stored, which is "" when no password was saved.
        return  new AesCipher().decryptPassword(getString(context,"password"));
    }
    public static void putPhone(Context context,String phone){
        putString(context,"phonenum",phone);
    }
    public static String getPhoneNum(Context context){
        return  getString(context,"phonenum");
    }
    public static Set<String> getStringSet(Context context, String key) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("r2cn_sp", MODE_PRIVATE);
        }
        // The default is a new set on each call; a stored set returned by SharedPreferences must
        // not be modified.
        return preferences.getStringSet(key, new HashSet<String>());
    }
    public static void putBoolean(Context context, String key, boolean value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("r2cn_sp", MODE_PRIVATE);
        }
        preferences.edit().putBoolean(key, value).commit();
    }
    public static void saveForeignId(Context ctx, String foreignId) {
        putString(ctx, FOREIGN_ID_KEY, foreignId);
    }
    public static void putUsername(Context context,String username){
        putString(context,"username",username);
    }
    public static String getUsername(Context context){
        return  getString(context,"username");
    }
    public static void putString(Context context, String key, String value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("r2cn_sp", MODE_PRIVATE);
        }
        preferences.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("r2cn_sp", MODE_PRIVATE);
        }
        return preferences.getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("r2cn_sp", MODE_PRIVATE);
        }
        return preferences.getBoolean(key, false);
    }


    public static boolean isBindWarn(Context context) {
        // Returns true, meaning the warning may show, when no time has been stored or when more
        // than seven days have passed since the stored time.
        String warnedTime = SharedPreferenceUtil.getString(context, "bind_warn_pop_time");
        if(TextUtils.isEmpty(warnedTime)){//若是没有警告过
            return true;
        }
        long curTime = System.currentTimeMillis();
        // The stored text must be a number, as setBindWarnPopupTime writes it; other text makes
        // parseLong throw NumberFormatException to the caller.
        long deltaTime = curTime - Long.parseLong(warnedTime); //当前时间与上次显示时间的间隔
        // 7*24*3600*1000 = 604,800,000 ms, which fits in an int; a gap of 8 days, 691,200,000 ms,
        // exceeds it and returns true, while exactly 7 days does not.
        if(deltaTime > 7*24*3600*1000){//间隔最大值，超过7天
            return true;
        }
        return false;
    }

    public static void setBindWarnPopupTime(Context context, long curTime) {
        putString(context, "bind_warn_pop_time", String.valueOf(curTime));
    }

    public static void saveUserType(Context context,String userType) {
        putString(context, "usertype", userType);
    }

    public static String getUserType(Context context){
        return getString(context, "usertype");
    }

    public static void savePayType(Context context,String payType) {
        putString(context, "paytype", payType);
    }

    public static String getPayType(Context context){
        String type = getString(context, "paytype");
        // An unset or empty pay type falls back to the fixed default shown.
        if(TextUtils.isEmpty(type)){
            return "alipay";
        }
        return type;
    }

    public static void saveOaid(Context context,String oaid){
        putString(context,"oaid",oaid);
    }

    public static String getOaid(Context context){
        return getString(context, "oaid");
    }

    public static String getCodeLoginPhone(Context context){
        return getString(context,"codeloginphone");
    }

    public static void saveCodeLoginPhone(Context context,String phone){
        putString(context,"codeloginphone",phone);
    }


    public static String getQiyuLoginUserId(Context context) {
        return getString(context, FOREIGN_ID_KEY);
    }

}
