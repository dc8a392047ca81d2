/*
 * Parses the login response into a ResponseVerifyState and forwards it to the presenter held by
 * the base class. Only the response code decides the outcome; no signature is validated.
 */
package com.callaren.sdk.model.e;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseVerifyState;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class UserLoginModel extends MrViewModel {

    public UserLoginModel(MrBasePresent mBasePresent, RequestData requestData) {
        super(mBasePresent, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        // An empty body never reaches the parser; it fails at once with the shared NULL_ERROR.
        if (TextUtils.isEmpty(result)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {


            ResponseVerifyState data = new ResponseVerifyState(result);
            int code = data.getCode();
            // A body whose code equals RESPONSE_SUCCESS goes to onOpSuccess as the parsed object.
            // Any other code becomes an MrError holding that code and the server's message.
            if (code == MrConstants.RESPONSE_SUCCESS) {
                onOpSuccess(data);
            } else {
                MrError mrError = new MrError();
                mrError.setCode(code);
                mrError.setMsg(data.getMsg());
                onOpFail(mrError);
            }
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }

    @Override
    public void onOpFail(MrError mrError) {
        mR2Present.onModelFail(mrError);
    }

}
