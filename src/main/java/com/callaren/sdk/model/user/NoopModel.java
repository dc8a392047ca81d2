/*
 * Runs a request through the shared AsyncTask path but ignores the result. handleResponse and both
 * callbacks are empty, so the presenter never hears of success or failure.
 */
package com.callaren.sdk.model.user;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class NoopModel extends MrViewModel {
    public NoopModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String result) {

    }

    @Override
    public void onOpFail(MrError mrError) {

    }

    @Override
    public void onOpSuccess(ResponseData responseData) {

    }
}
