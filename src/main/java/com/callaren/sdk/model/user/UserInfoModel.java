/*
 * Queries user info, parsed as ResponseAccountInfo. Empty text is rejected as NULL_ERROR, a code
 * other than RESPONSE_SUCCESS as a server MrError, and a failed validateSign as ILLEGAL_ERROR. A
 * reply that passes all checks is logged with its rid and sent to the presenter.
 */
package com.callaren.sdk.model.user;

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

    public UserInfoModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    public void executeTask() {
        // Behaves like the inherited executeTask, handing the stored request to doInBackground. An
        // AsyncTask runs only once, so a second call on this instance throws
        // IllegalStateException.
        this.execute(mRequestData);
    }

    @Override
    protected void handleResponse(String result) {
        // Carries the error for the empty-text and bad-signature paths until the single report at
        // the end.
        MrError mrError = null;
        if (TextUtils.isEmpty(result)) {
            // 异常信息
            mrError = MrConstants.NULL_ERROR;
        } else {
            ResponseAccountInfo responseConfirm = new ResponseAccountInfo(result);
            int code = responseConfirm.getCode();
            if (code != MrConstants.RESPONSE_SUCCESS) {
                MrError error = new MrError();
                error.setCode(code);
                error.setMsg(responseConfirm.getMsg());
                onOpFail(error);
                // Returning here keeps a failed code from also reaching the signature check or the
                // final error report.
                return;
            }
            // The signature is validated only for success codes; the rid is logged only after it
            // passes.
            boolean verified = responseConfirm.validateSign();
            if (verified) {
                MrLogger.d("userInfo queryed successfully");
                MrLogger.d("uid : " + responseConfirm.getRid());
                onOpSuccess(responseConfirm);
            } else {
                mrError = MrConstants.ILLEGAL_ERROR;
            }
        }
        if (null != mrError) {
            onOpFail(mrError);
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
