package com.callaren.sdk.model.login;

import android.content.DialogInterface;

import com.callaren.sdk.config.MrConstants;

class MrTokenLoginModel$1 implements DialogInterface.OnCancelListener {
    final LoadingLoginModel val$loadingModel;

    MrTokenLoginModel$1(LoadingLoginModel loadingModel) {
        this.val$loadingModel = loadingModel;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.val$loadingModel.cancelTask();
        if (this.val$loadingModel.callback != null) {
            this.val$loadingModel.callback.onFail(MrConstants.CANCEL_ERROR);
        }
    }
}
