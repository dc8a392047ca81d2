/*
 * Handles a bind-phone reply. The text is parsed as a ResponseHeartbeat and, depending on its
 * code, passed to the presenter either as success data or as an MrError built from the reply's
 * code and message.
 */
package com.callaren.sdk.model.account;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseHeartbeat;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

public class BindPhoneModel extends MrViewModel {


    public BindPhoneModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        // There is no emptiness check here: empty or null text goes straight to the
        // ResponseHeartbeat constructor, and the code it yields picks the branch.
        ResponseHeartbeat responseHeartbeat = new ResponseHeartbeat(result);
        if (responseHeartbeat.getCode() == MrConstants.RESPONSE_SUCCESS){
            MrLogger.d("Bind phone successfully");
            onOpSuccess(responseHeartbeat);
        }else{
            MrLogger.d("Bind phone failure");
            onOpFail(new MrError(responseHeartbeat.getCode(),responseHeartbeat.getMsg()));
        }
    }

    @Override
    public void onOpFail(MrError mrError) {
        // Both callbacks only relay to the presenter stored by the base constructor.
        mR2Present.onModelFail(mrError);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}
