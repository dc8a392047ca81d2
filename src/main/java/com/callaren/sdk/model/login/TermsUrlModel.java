/*
 * Parses the reply to a terms request into a title and a URL and passes the result to the
 * presenter it was built with. handleResponse checks in turn for an empty body, a non-success code
 * and a failing signature. The first failed check reports its error through onOpFail and stops, so
 * only a reply that passes all three reaches onOpSuccess.
 */
package com.callaren.sdk.model.login;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseTitleUrl;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

public class TermsUrlModel extends MrViewModel {

    public TermsUrlModel(MrBasePresent r2Present, RequestData requestData) {
        super(r2Present, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseTitleUrl response = new ResponseTitleUrl(result);
        int code = response.getCode();
        if (MrConstants.RESPONSE_SUCCESS != code) {
            // A rejected request keeps the server's own code and message, so the view can show
            // them unchanged.
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(response.getMsg());
            onOpFail(error);
            return;
        }
        // Even with a success code, a reply whose signature does not validate is reported as
        // ILLEGAL_ERROR and never forwarded as data.
        if (response.validateSign()) {
            MrLogger.d("require terms url successfully");
            String title = response.getTitle();
            String url = response.getUrl();
            MrLogger.d("title : " + title);
            MrLogger.d("url : " + url);
            onOpSuccess(response);
        } else {
            onOpFail(MrConstants.ILLEGAL_ERROR);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }

}
