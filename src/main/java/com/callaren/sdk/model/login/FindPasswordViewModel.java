/*
 * Parses the reply to a password recovery request into a ResponseConfirm and reports it to the
 * presenter given at construction. An empty reply fails with NULL_ERROR, and a non-success code
 * fails with the server's code and message. A success whose signature does not validate fails with
 * ILLEGAL_ERROR. Only a signed success reaches onOpSuccess.
 */
package com.callaren.sdk.model.login;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseConfirm;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * 找回密码
 */

public class FindPasswordViewModel extends MrViewModel {

    public FindPasswordViewModel(MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
    }

    @Override
    protected void handleResponse(String value) {
        if (TextUtils.isEmpty(value)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            ResponseConfirm responseData = new ResponseConfirm(value);
            int code = responseData.getCode();
            if (code != MrConstants.RESPONSE_SUCCESS) {
                MrError error = new MrError();
                error.setCode(code);
                error.setMsg(responseData.getMsg());
                onOpFail(error);
            } else if (responseData.validateSign()) {
                MrLogger.d("find pwd successfully");
                onOpSuccess(responseData);
            } else {
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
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
