package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * Contract the platform SDK implements: init, login, logout, phone binding and payment report back
 * through MrCallback, typed by their response entity, while the role data methods take no
 * callback. The on* methods and handleIntent mirror Activity lifecycle and system callbacks so a
 * host activity can forward each one.
 */
public interface SdkApi {

    void init(Activity activity, MrInitEntity mrInitEntity, MrCallback<Void> callback);

    void logOut(Context context, MrCallback<Void> callback);

    void registerLogout(Context context, MrCallback<Void> mrCallback);

    void loginWithUI(Activity activity, MrCallback<ResponseLoginData> callback);

    void loginByGuest(Activity activity, MrCallback<ResponseLoginData> callback);

    void bindPhone(Activity activity, MrCallback<ResponseBindData> callback);

    void switchUidByPhone(Activity launchActivity, MrCallback<ResponseLoginData> callback);

    void pay(Activity activity, MrPayEntity mrPayEntity, MrCallback<Void> callback);

    void showExitGameDialog(Activity activity);

    boolean hasExitGameDiaolg();

    void sendRoleCreateData(Activity activity, MrRoleEntity roleEntity);

    void sendRoleLoginData(Activity activity, MrRoleEntity roleEntity);

    /**
     * Lifecycle methods get the owning Activity, but the result, configuration and permission
     * callbacks below get only the framework's arguments, so an implementation that needs the
     * Activity there has to keep it from an earlier call.
     */
    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onStart(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void handleIntent(Intent intent);

}
