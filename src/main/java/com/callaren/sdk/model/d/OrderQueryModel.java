/*
 * Parses the order-query response into a ResponseProductList and reports the outcome to
 * mR2Present, the presenter held by the base class. Success needs both a RESPONSE_SUCCESS code and
 * a passing validateSign. An empty body, an error code or a bad signature all end in onOpFail.
 */
package com.callaren.sdk.model.d;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseProductList;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class OrderQueryModel extends MrViewModel {

    public OrderQueryModel(MrBasePresent mBasePresent, RequestData requestData) {
        super(mBasePresent, requestData);
    }

    @Override
    protected void handleResponse(String result) {
        // Stays null only on paths that return early; the empty-body and bad-signature branches
        // set it so the single onOpFail at the end reports it.
        MrError mrError = null;
        if (TextUtils.isEmpty(result)) {
            mrError = MrConstants.NULL_ERROR;
        } else {
            ResponseProductList responseData = new ResponseProductList(result);
            int code = responseData.getCode();
            // A server error is reported with its own code and message and an early return, before
            // any signature check is made.
            if (code != MrConstants.RESPONSE_SUCCESS) {
                mrError = new MrError();
                mrError.setCode(code);
                mrError.setMsg(responseData.getMsg());
                onOpFail(mrError);
                return;
            } else {
                if (responseData.validateSign()) {
                    //验证通过
                    onOpSuccess(responseData);
                    return;
                } else {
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
