/*
 * Passes operation results straight to the presenter without parsing anything: handleResponse
 * ignores the raw response, and onOpSuccess and onOpFail forward to onModelSuccess and
 * onModelFail.
 */
package com.callaren.common.viewmodel;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 回调 Model
 */
public class CallbackViewModel extends MrViewModel{

    public CallbackViewModel(MrBasePresent present, RequestData data) {
        super(present, data);
    }

    /**
     * The raw response is discarded, so the presenter hears about a result only through a direct
     * call to onOpSuccess or onOpFail.
     */
    @Override
    protected void handleResponse(String data) {
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }
}
