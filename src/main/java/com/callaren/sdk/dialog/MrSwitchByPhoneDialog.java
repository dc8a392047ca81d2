/*
 * Full-screen dialog hosting a switch-by-phone layout, which the constructor builds with this
 * dialog and initialises. The outcome leaves through callbackOnCancel or callbackOnSuccess: each
 * notifies the login callback when one was given, then dismisses the dialog.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.view.login.MrSwitchByPhoneLayout;

public class MrSwitchByPhoneDialog extends MrBaseDialog {

    private MrSwitchByPhoneLayout mSwitchByPhoneLayout;
    private Activity mAct;
    private MrCallback<ResponseLoginData> mCallback;

    public MrSwitchByPhoneDialog(Activity act, MrCallback<ResponseLoginData> callback){
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;
        this.mCallback = callback;
        init();
    }

    private void init(){
        if (mSwitchByPhoneLayout == null) {
            mSwitchByPhoneLayout = new MrSwitchByPhoneLayout(this,mAct);
        }
        mSwitchByPhoneLayout.init();
    }

    /**
     * Back does nothing, so the dialog closes through those two methods or an outside dismiss.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * A cancel reaches the callback as onFail carrying MrConstants.CANCEL_ERROR.
     */
    public void callbackOnCancel(){
        if (mCallback != null) {
            mCallback.onFail(MrConstants.CANCEL_ERROR);
        }
        dismiss();
    }

    public void callbackOnSuccess(ResponseLoginData data){
        if (mCallback != null) {
            mCallback.onSuccess(data);
        }
        dismiss();
    }
}
