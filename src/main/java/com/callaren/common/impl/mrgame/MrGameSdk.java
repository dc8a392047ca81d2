/*
 * Implements SdkApi by forwarding account, payment, role-reporting, floating-window and logout
 * calls unchanged to one MrSDK instance. Results come back through the MrCallback arguments rather
 * than return values. The lifecycle, activity-result, intent, configuration and permission hooks
 * are empty, so none of them reaches MrSDK. The only logic of its own is the exit dialog, and
 * hasExitGameDiaolg reports true for it. Nothing here checks that init ran before the other calls;
 * any ordering needs are left to MrSDK.
 */
package com.callaren.common.impl.mrgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.callaren.common.api.SdkApi;
import com.callaren.sdk.MrSDK;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrAlertDialog;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.MrAppUtil;

public class MrGameSdk implements SdkApi {

    /**
     * Each MrGameSdk builds its own MrSDK when constructed, and every forwarding method below goes
     * through this one object.
     */
    MrSDK mrSdk = new MrSDK();

    @Override
    public void init(Activity activity, MrInitEntity pMrInitEntity, MrCallback<Void> pMrCallback) {
        // The init entity and callback pass through untouched; completion is signalled through
        // pMrCallback.
        mrSdk.init(activity, pMrInitEntity, pMrCallback);
    }

    @Override
    public void loginWithUI(Activity activity, MrCallback<ResponseLoginData> pMrCallback) {
        mrSdk.loginWithUI(activity, pMrCallback);
    }

    @Override
    public void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> callback) {
        mrSdk.switchUidByPhone(activity, callback);
    }

    @Override
    public void loginByGuest(Activity activity, MrCallback<ResponseLoginData> pMrCallback) {
        mrSdk.loginByGuest(activity, pMrCallback);
    }

    @Override
    public void bindPhone(Activity activity, MrCallback<ResponseBindData> pMrCallback) {
        mrSdk.bindPhone(activity, pMrCallback);
    }

    @Override
    public void pay(Activity pActivity, MrPayEntity pMrPayEntity,
                    MrCallback<Void> pMrCallback) {

        mrSdk.pay(pActivity, pMrPayEntity, pMrCallback);
    }

    @Override
    public void sendRoleLoginData(Activity pActivity, MrRoleEntity pMrRoleEntity) {
        mrSdk.sendRoleLoginData(pActivity, pMrRoleEntity);
    }

    @Override
    public void sendRoleCreateData(Activity pActivity, MrRoleEntity pMrRoleEntity) {
        mrSdk.sendRoleCreateData(pActivity, pMrRoleEntity);
    }

    public void showFloatingWindow(Activity activity) {
        mrSdk.showFloatingWindow(activity);
    }

    @Override
    public void logOut(Context pContext, MrCallback<Void> pMrCallback) {
        mrSdk.logOut(pContext, pMrCallback);
    }

    @Override
    public void registerLogout(Context pContext, MrCallback<Void> pMrCallback) {
        mrSdk.registerLogout(pContext, pMrCallback);
    }

    /**
     * Left empty, so results from other activities are not passed on to MrSDK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity pActivity) {
    }

    @Override
    public void onStart(Activity pActivity) {
    }

    @Override
    public void onResume(Activity pActivity) {
    }

    @Override
    public void onPause(Activity pActivity) {
    }

    @Override
    public void onStop(Activity pActivity) {
    }

    @Override
    public void onRestart(Activity pActivity) {
    }

    @Override
    public void onDestroy(Activity pActivity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void handleIntent(Intent pIntent) {

    }

    @Override
    public void showExitGameDialog(final Activity pActivity) {
        // Builds a two-button dialog asking the player to confirm quitting, titled as a prompt,
        // with confirm and cancel labels.
        final MrAlertDialog dialog = new MrAlertDialog(pActivity);
        dialog.setContent("确认退出游戏吗？");
        dialog.setTitle("提示");

        dialog.setConfirmButton("确认", new MrAlertDialog.OnClickListener() {
            @Override
            public void onClick(MrAlertDialog pAlertDialog) {
                // Confirm first dismisses the dialog and then hands the activity to
                // MrAppUtil.exitGameProcess. Cancel, below, only dismisses and leaves the game
                // running.
                pAlertDialog.dismiss();
                MrAppUtil.exitGameProcess(pActivity);
            }
        });

        dialog.setCancelButton("取消", new MrAlertDialog.OnClickListener() {
            @Override
            public void onClick(MrAlertDialog pAlertDialog) {
                pAlertDialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean hasExitGameDiaolg() {
        return true;
    }


    /* --***************************原生****************************--*/

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }
}
