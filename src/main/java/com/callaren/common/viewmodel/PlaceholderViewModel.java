/*
 * Model whose three callbacks are all empty: the response is ignored and the presenter is never
 * notified, so it fills the MrViewModel type while doing nothing with a result.
 */
package com.callaren.common.viewmodel;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 占位ViewModel
 */
public class PlaceholderViewModel extends MrViewModel {

    public PlaceholderViewModel(MrBasePresent present, RequestData data) {
        super(present, data);
    }

    /**
     * Because the data is dropped here, neither the success path nor the failure path ever runs.
     */
    @Override
    protected void handleResponse(String data) {
    }

    @Override
    public void onOpSuccess(ResponseData data) {
    }

    @Override
    public void onOpFail(MrError error) {
    }
}
