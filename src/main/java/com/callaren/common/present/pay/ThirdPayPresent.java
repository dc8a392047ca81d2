/*
 * Turns a successful model response into a payment call: the ThirdResponsePayData is passed, with
 * the activity, payment entity and callback captured in the constructor, to CommonMrSdk.thirdPay.
 * A model failure is forwarded directly to the callback's onFail. The view methods are empty and
 * hold no state.
 */
package com.callaren.common.present.pay;

import android.app.Activity;

import com.callaren.common.CommonMrSdk;
import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class ThirdPayPresent implements MrBasePresent {
    private MrCallback<Void> callback;
    private Activity activity;
    private MrPayEntity payEntity;

    public ThirdPayPresent(Activity activity, MrPayEntity payEntity, MrCallback<Void> callback) {
        this.activity = activity;
        this.payEntity = payEntity;
        this.callback = callback;
    }

    @Override
    public void attachView(MrBaseView view) {

    }

    @Override
    public void detachView(MrBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // The cast requires the model to return ThirdResponsePayData; the callback is handed on,
        // so this class never reports success itself.
        ThirdResponsePayData data = (ThirdResponsePayData) responseData;
        CommonMrSdk.getInstance().thirdPay(activity, payEntity, callback, data);
    }

    @Override
    public void onModelFail(MrError error) {
        callback.onFail(error);
    }

    @Override
    public void cancelTask(int code) {

    }
}
