/*
 * Handles the place-order response. The body is parsed into ResponsePayInfo and reaches
 * onOpSuccess only when its code equals RESPONSE_SUCCESS and validateSign passes. Empty bodies,
 * error codes and failed signatures all end in onOpFail. Both callbacks hand the result unchanged
 * to mR2Present from the base class.
 */
package com.callaren.sdk.model.d;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponsePayInfo;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * @desc 下单请求
 */
public class PlaceOrderModel extends MrViewModel {

    public PlaceOrderModel(MrBasePresent mBasePresent, RequestData requestData) {
        super(mBasePresent, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        MrError mrError = null;
        if (TextUtils.isEmpty(result)) {
            mrError = MrConstants.NULL_ERROR;
        } else {
            ResponsePayInfo responseData = new ResponsePayInfo(result);
            int code = responseData.getCode();
            // Checked before the signature, so an error response is reported with the server's own
            // code and message and is never validated.
            if (code != MrConstants.RESPONSE_SUCCESS) {
                mrError = new MrError();
                mrError.setCode(code);
                mrError.setMsg(responseData.getMsg());
                onOpFail(mrError);
                return;
            } else {
                if (responseData.validateSign()) {
                    //验证通过
                    MrLogger.d("place order successfully");
                    onOpSuccess(responseData);
                    return;
                } else {
                    // A success code with a bad signature is reported as ILLEGAL_ERROR by the
                    // shared onOpFail call below, not as success.
                    mrError = MrConstants.ILLEGAL_ERROR;
                }
            }
        }
        onOpFail(mrError);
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
