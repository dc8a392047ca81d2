/*
 * Stand-in (stubs/sdk) for NetEase Qiyu's customer-service chat SDK entry point.
 * It reaches no server: init and setUserInfo keep what they are given (and setUserInfo answers its
 * callback with success); openServiceActivity keeps the title and source it was asked to open.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    public static String appKey;
    public static YSFOptions options;
    public static UnicornImageLoader imageLoader;
    public static YSFUserInfo userInfo;
    public static String openedTitle;
    public static ConsultSource openedSource;

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.appKey = appKey;
        Unicorn.options = options;
        Unicorn.imageLoader = imageLoader;
    }

    /** null 表示清除当前用户 */
    public static void setUserInfo(YSFUserInfo userInfo) {
        Unicorn.userInfo = userInfo;
    }

    public static void setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        setUserInfo(userInfo);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * No activity starts here, unlike Qiyu, which opens its chat screen.
     */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        openedTitle = title;
        openedSource = source;
    }
}
