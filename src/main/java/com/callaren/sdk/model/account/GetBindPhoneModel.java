/*
 * Turns a bound-phone query reply into a ResponseBoundPhone. It reports the reply to the presenter
 * through onOpSuccess or onOpFail, chosen by comparing its code with RESPONSE_SUCCESS.
 */
package com.callaren.sdk.model.account;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseBoundPhone;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

public class GetBindPhoneModel extends MrViewModel {

    public GetBindPhoneModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        // Parsing happens before any emptiness check, so empty text still reaches the code
        // comparison.
        ResponseBoundPhone responseBoundPhone = new ResponseBoundPhone(result);
        if (responseBoundPhone.getCode() == MrConstants.RESPONSE_SUCCESS){
            MrLogger.d("getBindPhone response success");
            // 向 present 回传信息
            onOpSuccess(responseBoundPhone);
        }else{
            // 向 present 回传异常信息
            MrLogger.d("getBindPhone response failure");
            // The error keeps the server's code and message as they were, so the presenter sees
            // the values the reply carried.
            onOpFail(new MrError(responseBoundPhone.getCode(),responseBoundPhone.getMsg()));
        }
    }

    @Override
    public void onOpFail(MrError mrError) {
        // Both callbacks forward to the presenter given at construction; a null presenter makes
        // them throw NullPointerException.
        mR2Present.onModelFail(mrError);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}
