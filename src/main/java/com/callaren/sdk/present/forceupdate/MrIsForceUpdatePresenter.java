/*
 * Asks the server whether the installed build must be updated, and reports the answer as a boolean
 * through the callback given at construction. doIsneedUpdate builds a request from the stored
 * context and runs an UpdateCheckModel, which calls back onModelSuccess or onModelFail on this
 * presenter. When a forced update is needed, an update dialog is queued with DialogManager before
 * the callback fires. The view lifecycle methods do nothing, so no view is ever attached.
 */
package com.callaren.sdk.present.forceupdate;

import android.app.Activity;
import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrUpdateAPKDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.ForceUpdateCheckRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseUpdateInfo;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.model.forceupdate.UpdateCheckModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class MrIsForceUpdatePresenter implements MrBasePresent{
    private Context mCtx;
    private MrCallback<Boolean> mrCallback;

    public MrIsForceUpdatePresenter(Context mCtx,MrCallback<Boolean> mrCallback) {
        this.mCtx = mCtx;
        this.mrCallback = mrCallback;
    }

    public void doIsneedUpdate() {
        ForceUpdateCheckRequest updateCheckRequest = new ForceUpdateCheckRequest(mCtx);
        UpdateCheckModel updateCheckModel = new UpdateCheckModel(this, updateCheckRequest);
        updateCheckModel.executeTask();
    }


    @Override
    public void attachView(MrBaseView mrBaseView) {

    }

    @Override
    public void detachView(MrBaseView mrBaseView) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int taskToken) {

    }

    @Override
    public void onModelFail(MrError mrError) {
        mrCallback.onFail(mrError);
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // Only a flag value of exactly 1 counts as forced; 0 or any other value yields false and
        // no dialog is shown.
        boolean isForceUpdate = ((ResponseUpdateInfo) responseData).getForceUpdate() == 1;
        if (isForceUpdate) {
            // The context is cast to Activity here, so a forced update needs a presenter built
            // with an Activity context.
            MrUpdateAPKDialog mrUpdateAPKDialog = new MrUpdateAPKDialog((Activity) mCtx, responseData);
            DialogManager.getInstance().addDialog(mrUpdateAPKDialog);
        }
        mrCallback.onSuccess(isForceUpdate);
    }
}
