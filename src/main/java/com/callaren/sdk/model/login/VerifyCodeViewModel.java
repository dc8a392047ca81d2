/*
 * Parses the reply to a verification code request into a ResponseIsNew and reports it to the
 * presenter given at construction. An empty reply fails with NULL_ERROR, and a non-success code
 * fails with the server's code and message. A success whose signature does not validate fails with
 * ILLEGAL_ERROR. Only a signed success reaches onOpSuccess.
 */
package com.callaren.sdk.model.login;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseIsNew;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * 请求验证码
 */

public class VerifyCodeViewModel extends MrViewModel {

    public VerifyCodeViewModel(MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }

    /**
     * Same three-way check as the other login models: emptiness first, then the response code,
     * then the signature, and only the last step can lead to success.
     */
    @Override
    protected void handleResponse(String value) {
        if (TextUtils.isEmpty(value)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            ResponseIsNew responseData = new ResponseIsNew(value);
            int code = responseData.getCode();
            if (code != MrConstants.RESPONSE_SUCCESS) {
                MrError error = new MrError();
                error.setCode(code);
                error.setMsg(responseData.getMsg());
                onOpFail(error);
            } else if (responseData.validateSign()) {
                MrLogger.d("request verify code successfully");
                onOpSuccess(responseData);
            } else {
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
        }
    }
}
