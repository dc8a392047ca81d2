/*
 * Picks between token login and guest login by whether a token is saved. Both paths run behind a
 * loading layout tied to the activity and report to the same callback.
 */
package com.callaren.sdk.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.base.GuestLoginPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.view.loading.MrLoadingLayout;

public class GuestLoginHandler {


    public static void guestLogin(final Activity activity, final MrCallback<ResponseLoginData> callback){
        MrLogger.d("GuestLoginHandler doGuestLogin() is called");
        String token = MrLoginTokenUtil.getToken(activity.getApplicationContext());

        // A null token and an empty token both fall through to guest login, since
        // TextUtils.isEmpty treats them alike.
        if (!TextUtils.isEmpty(token)) {
            MrLogger.d("Execute Token Login");
            TokenLoginHandler.tokenLogin(activity, callback);
        } else {
            MrLogger.d("Execute Guest Login");
            new MrLoadingLayout<ResponseLoginData>(activity).startUp(new GuestLoginPresent(activity.getApplicationContext()), callback);
        }
    }

}
