/*
 * Runs a token login flow: a TokenLoginPresent built on the application context is started inside
 * a loading layout owned by the activity. The login result then goes to the caller's callback.
 */
package com.callaren.sdk.handler;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.base.TokenLoginPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.loading.MrLoadingLayout;

public class TokenLoginHandlerAlt {

    public static void tokenLogin(final Activity activity, final MrCallback<ResponseLoginData> callback) {
        MrLogger.d("TokenLoginHandler doTokenLogin() is called");
        new MrLoadingLayout<ResponseLoginData>(activity)
                .startUp(
                        new TokenLoginPresent(activity.getApplicationContext()),
                        callback
                );
    }

}
