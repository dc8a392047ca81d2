/*
 * Handles a find-password reply with three checks in order. Empty text gives NULL_ERROR. A code
 * other than RESPONSE_SUCCESS gives an MrError with the server's code and message. A reply failing
 * validateSign gives ILLEGAL_ERROR. Only a reply that passes all three reaches the presenter as
 * success.
 */
package com.callaren.sdk.model.user;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseSubmit;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

public class FindPasswordModel extends MrViewModel {

    public FindPasswordModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        // Holds the shared error for the empty and bad-signature cases, which is reported once at
        // the end. If it is still null there, success has already been reported.
        MrError mrError = null;
        if (TextUtils.isEmpty(result)){
            mrError = MrConstants.NULL_ERROR;
        }else{
            ResponseSubmit responseSubmit = new ResponseSubmit(result);
            int code = responseSubmit.getCode();
            if (code != MrConstants.RESPONSE_SUCCESS){
                MrError error = new MrError();
                error.setCode(code);
                error.setMsg(responseSubmit.getMsg());
                onOpFail(error);
                // Returning early skips the signature check for a failed code and keeps the
                // presenter to exactly one callback.
                return;
            }
            // The signature is checked only after the code passes, so a success code alone is not
            // enough to report success.
            boolean verified = responseSubmit.validateSign();
            if (verified){
                MrLogger.d("find pwd successfully");
                onOpSuccess(responseSubmit);
            }else{
                mrError = MrConstants.ILLEGAL_ERROR;
            }
        }
        if (null != mrError){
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
