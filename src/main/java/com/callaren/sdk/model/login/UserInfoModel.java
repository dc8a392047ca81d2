/*
 * Queries account information and reports it to the presenter it was built with. The reply is
 * rejected as NULL_ERROR when empty, as a server error carrying its code and message when the code
 * is not success, and as ILLEGAL_ERROR when the signature fails. Only a reply that passes all
 * three checks is handed on as data.
 */
package com.callaren.sdk.model.login;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseAccountInfo;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

public class UserInfoModel extends MrViewModel {

    public UserInfoModel(MrBasePresent r2Present, RequestData requestData) {
        super(r2Present, requestData);
    }

    @Override
    public void executeTask() {
        // Starts the request with the data given to the constructor; the reply comes back through
        // handleResponse below.
        this.execute(mRequestData);
    }

    @Override
    protected void handleResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            this.onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseAccountInfo info = new ResponseAccountInfo(result);
        int code = info.getCode();
        if (MrConstants.RESPONSE_SUCCESS != code) {
            MrError error = new MrError();
            error.setCode(code);
            error.setMsg(info.getMsg());
            onOpFail(error);
            return;
        }
        // The signature is checked only after the code check, so a server error is reported as
        // such even if its signature is bad.
        if (info.validateSign()) {
            MrLogger.d("userInfo queryed successfully");
            MrLogger.d("uid : " + info.getRid());
            onOpSuccess(info);
        }else{
            this.onOpFail(MrConstants.ILLEGAL_ERROR);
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
