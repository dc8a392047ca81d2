/*
 * Fetches a message list. Non-empty text is parsed into a ResponseMessageList and passed to the
 * presenter when the code is a success. Empty text or any other code becomes an MrError, and the
 * reply's signature is not checked.
 */
package com.callaren.sdk.model.user;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseMessageList;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class MessageListModel extends MrViewModel {

    public MessageListModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        // TextUtils.isEmpty covers both null and zero-length text, so either one yields NULL_ERROR
        // without parsing.
        if (TextUtils.isEmpty(result)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            ResponseMessageList messages = new ResponseMessageList(result);
            int code = messages.getCode();
            if (code == MrConstants.RESPONSE_SUCCESS) {
                onOpSuccess(messages);
            } else {
                // A reply whose code differs from RESPONSE_SUCCESS reaches the presenter as an
                // MrError holding that code and the reply's message.
                MrError mrError = new MrError();
                mrError.setCode(code);
                mrError.setMsg(messages.getMsg());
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
