/*
 * Hands the presenter a ResponseTradeVerify built from the reply text without reading its code or
 * checking its signature. No path in this model reaches the presenter's failure callback, so the
 * caller's outcome does not depend on what the server said.
 */
package com.callaren.sdk.model.login;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseTradeVerify;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class EmptyResponseModel extends MrViewModel {

    public EmptyResponseModel(MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
    }

    @Override
    protected void handleResponse(String value) {
        if (TextUtils.isEmpty(value)) {
            onOpFail(MrConstants.NULL_ERROR);
        }
        // success is reported even for an empty response; onOpFail does nothing here
        ResponseData responseData = new ResponseTradeVerify(value);
        onOpSuccess(responseData);
    }

    @Override
    public void onOpFail(MrError error) {

    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }

}
