/*
 * Requests a title and URL, parsed as ResponseAccountInfo, and checks the reply in order: empty
 * text, then code, then signature. On success the title is read from getRid and the URL from
 * getUsername. Both are logged, and the whole reply object goes to the presenter.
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

public class TermsUrlModel extends MrViewModel {

    public TermsUrlModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        // Stays null unless the text is empty or the signature fails. A non-null value is reported
        // once at the end.
        MrError mrError = null;
        if (TextUtils.isEmpty(result)){
            mrError = MrConstants.NULL_ERROR;
        }else{
            ResponseAccountInfo responseAccountInfo = new ResponseAccountInfo(result);
            int code = responseAccountInfo.getCode();
            if (code != MrConstants.RESPONSE_SUCCESS ){
                MrError error = new MrError();
                error.setCode(code);
                error.setMsg(responseAccountInfo.getMsg());
                onOpFail(error);
                // Returning early skips the signature check, so a failed code produces exactly one
                // onOpFail.
                return;
            }
            // The code must pass before the signature is validated; a failed signature becomes the
            // shared ILLEGAL_ERROR.
            boolean verified = responseAccountInfo.validateSign();
            if (verified){
                MrLogger.d("require terms url successfully");
                // These two values are only logged. The presenter receives the full reply and
                // reads them through the same getters.
                String title = responseAccountInfo.getRid();
                String url = responseAccountInfo.getUsername();
                MrLogger.d("title : " + title);
                MrLogger.d("url : " + url);
                onOpSuccess(responseAccountInfo);
            }else{
                mrError = MrConstants.ILLEGAL_ERROR;
            }
        }
        if (null !=  mrError){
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
