/*
 * Parses a reply as ResponseMessageDetail. It is reported to the presenter on a success code; any
 * other code is reported as an MrError. Empty text fails early with NULL_ERROR, and no signature
 * validation is applied.
 */
package com.callaren.sdk.model.user;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseMessageDetail;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class ParsedResponseModel extends MrViewModel {

    public ParsedResponseModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            // Parsing happens only for non-empty text, so the constructor never sees null here.
            ResponseMessageDetail responseMessageDetail = new ResponseMessageDetail(result);
            int code = responseMessageDetail.getCode();
            if (code == MrConstants.RESPONSE_SUCCESS) {
                // The parsed object itself is passed on, so the presenter reads the details from
                // it.
                onOpSuccess(responseMessageDetail);
            } else {
                // Copies the server's code and message so the presenter can tell server-side
                // failures apart from the shared NULL_ERROR.
                MrError mrError = new MrError();
                mrError.setCode(code);
                mrError.setMsg(responseMessageDetail.getMsg());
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
