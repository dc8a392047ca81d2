/*
 * Requests a URL parsed as ResponseUrl and reports it to the presenter only after three checks
 * pass: non-empty text, a RESPONSE_SUCCESS code and a valid signature. Empty text and a bad
 * signature share the deferred error path. A failing code is reported at once with the server's
 * code and message.
 */
package com.callaren.sdk.model.vip;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseUrl;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

public class QqVipModel extends MrViewModel {

    public QqVipModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        MrError mrError = null;
        if (TextUtils.isEmpty(result)) {
            // 异常信息
            mrError = MrConstants.NULL_ERROR;
        } else {
            ResponseUrl responseUrl = new ResponseUrl(result);
            int code = responseUrl.getCode();
            if (code != MrConstants.RESPONSE_SUCCESS) {
                MrError error = new MrError();
                error.setCode(code);
                error.setMsg(responseUrl.getMsg());
                onOpFail(error);
                return;
            }
            // The signature is checked only once the code has passed, so a success code alone is
            // not enough to report success.
            boolean verified = responseUrl.validateSign();
            if (verified) {
                MrLogger.d("request qq vip successfully");
                onOpSuccess(responseUrl);
            } else {
                mrError = MrConstants.ILLEGAL_ERROR;
            }
        }
        // Reached after both the empty-text and bad-signature cases. After a success the error is
        // null, so no second callback fires.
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
