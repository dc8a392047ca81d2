/*
 * Starts a username-and-password login request behind a loading layout and passes the account info
 * response to the caller's callback.
 */
package com.callaren.sdk.handler;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.response.ResponseAccountInfo;
import com.callaren.sdk.present.base.LoginPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.loading.MrLoadingLayout;

/**
 * 查询用户信息
 */
public class QueryUserInfoHandler {

    public static void queryUserInfo(final Activity activity, final String username, final String pwd, final MrCallback<ResponseAccountInfo> callback) {
        MrLogger.d("QueryUserInfoHandler doQueryUserInfo() is called");
        // Only the application context reaches the presenter; the activity itself serves the
        // loading layout.
        new MrLoadingLayout<ResponseAccountInfo>(activity).startUp(new LoginPresent(activity.getApplicationContext(), username, pwd), callback);
    }

}
