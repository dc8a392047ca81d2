/*
 * Asks whether new messages exist. Non-empty text is parsed as ResponseHasNewMessage and passed to
 * the presenter when its code is RESPONSE_SUCCESS. Empty text or any other code becomes an error
 * instead, and no signature check is made.
 */
package com.callaren.sdk.model.user;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseHasNewMessage;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class HasNewMessageModel extends MrViewModel {

    public HasNewMessageModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        // Empty or null text is rejected before parsing, so the presenter gets the shared
        // NULL_ERROR instead of a parsed object.
        if (TextUtils.isEmpty(result)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            ResponseHasNewMessage responseHasNewMessage = new ResponseHasNewMessage(result);
            int code = responseHasNewMessage.getCode();
            if (code == MrConstants.RESPONSE_SUCCESS) {
                onOpSuccess(responseHasNewMessage);
            } else {
                // Each failure builds a fresh MrError carrying the server's code and message.
                // Every branch ends in exactly one presenter callback.
                MrError mrError = new MrError();
                mrError.setCode(code);
                mrError.setMsg(responseHasNewMessage.getMsg());
                onOpFail(mrError);
            }
        }
    }

    @Override
    public void onOpFail(MrError mrError) {
        mR2Present.onModelFail(mrError);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}
