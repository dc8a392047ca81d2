/*
 * Turns a model response carrying a status into a payment call. On success it reads the status
 * from ResponseStatusData and passes it, with the activity, payment entity and callback captured
 * in the constructor, to CommonMrSdk.payByStatus. On failure the error goes straight to the
 * callback's onFail. The view methods are empty and hold no state.
 */
package com.callaren.common.present.pay;

import android.app.Activity;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.entity.response.ResponseStatusData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class StatusPayPresent implements MrBasePresent {
    private MrCallback<Void> callback;
    private Activity activity;
    private MrPayEntity payEntity;
    
    public StatusPayPresent(Activity activity, MrPayEntity payEntity, MrCallback<Void> callback) {
        this.activity = activity;
        this.payEntity = payEntity;
        this.callback = callback;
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
    public void onModelSuccess(ResponseData responseData) {
        // The cast requires the model to return ResponseStatusData; the same callback is
        // forwarded, so this class never calls onSuccess itself.
        ResponseStatusData data = (ResponseStatusData) responseData;
        CommonMrSdk.getInstance().payByStatus(activity, payEntity, callback, data.getStatus());
    }

    @Override
    public void onModelFail(MrError mrError) {
        callback.onFail(mrError);
    }

    @Override
    public void cancelTask(int code) {

    }
}
