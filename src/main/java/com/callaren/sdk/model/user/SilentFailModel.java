/*
 * Requests data parsed as ResponseTitleUrl and forwards only successful replies to the presenter.
 */
package com.callaren.sdk.model.user;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseTitleUrl;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class SilentFailModel extends MrViewModel {

    public SilentFailModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        // An empty result or a non-zero code goes to onOpFail, which drops it; only a good
        // response is reported as success.
        if (TextUtils.isEmpty(result)) {
            onOpFail(MrConstants.NULL_ERROR);
            // Returning early keeps empty or null text from ever reaching the ResponseTitleUrl
            // constructor.
            return;
        }
        ResponseTitleUrl responseTitleUrl = new ResponseTitleUrl(result);
        if (responseTitleUrl.getCode() != MrConstants.RESPONSE_SUCCESS) {
            // The error still carries the server's code and message, even though onOpFail does
            // nothing with it here.
            onOpFail(new MrError(responseTitleUrl.getCode(), responseTitleUrl.getMsg()));
            return;
        }
        onOpSuccess(responseTitleUrl);
    }

    /**
     * The presenter's onModelFail is never called from this model; failures end at this method.
     */
    @Override
    public void onOpFail(MrError mrError) {

    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        // The presenter's onModelSuccess is the only callback this model ever makes.
        mR2Present.onModelSuccess(responseData);
    }
}
