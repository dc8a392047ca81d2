/*
 * Turns the raw text of one request's reply into a ResponseWxCode and reports the outcome to the
 * presenter given at construction. handleResponse picks one of three routes: an empty reply goes
 * to onOpFail with MrConstants.NULL_ERROR, a reply whose code equals 10000 goes to onOpSuccess,
 * and any other code becomes a new MrError. No signature check is made before success is reported.
 */
package com.callaren.sdk.model.account2;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseWxCode;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class SimpleResponseModel extends MrViewModel {
    protected Context context;

    public SimpleResponseModel(Context context, MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
        this.context = context;
    }

    @Override
    protected void handleResponse(String value) {
        if (TextUtils.isEmpty(value)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            ResponseWxCode response = new ResponseWxCode(value);
            int code = response.getCode();
            // 10000 is the success code of this request
            if (code == 10000) {
                onOpSuccess(response);
            } else {
                // Copies the reply's own code and message, so the presenter learns the server's
                // reason rather than a shared constant.
                MrError error = new MrError();
                error.setCode(code);
                error.setMsg(response.getMsg());
                onOpFail(error);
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
