/*
 * Same result flow as PayStatusViewModel, but for the payment order response, which is parsed as
 * ThirdResponsePayData. An empty body, a nonzero code and a bad signature each become an MrError
 * passed to onModelFail. A zero-code response with a valid signature goes to onModelSuccess. The
 * class keeps no Context and shows no UI.
 */
package com.callaren.common.viewmodel;

import android.text.TextUtils;

import com.callaren.common.entity.response.ThirdResponsePayData;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * 支付 Model
 */
public class PayViewModel extends MrViewModel {

    public PayViewModel(MrBasePresent present, RequestData data) {
        super(present, data);
    }

    @Override
    protected void handleResponse(String data) {
        MrError error = null;
        if (TextUtils.isEmpty(data)) {
            // 数据为空
            error = MrConstants.NULL_ERROR;
        } else {
            ThirdResponsePayData responsePayData = new ThirdResponsePayData(data);
            // 获取 retCode
            int retCode = responsePayData.getCode();
            // Code 0 means success only if the signature also validates; any other value, negative
            // included, is treated as a server error.
            if (retCode == 0) {
                // 成功
                if (responsePayData.validateSign()) {
                    MrLogger.d("pay successfully");
                    onOpSuccess(responsePayData);
                    return;
                } else {
                    // 签名不一致
                    error = MrConstants.ILLEGAL_ERROR;
                }
            } else {
                error = new MrError();
                error.setCode(retCode);
                error.setMsg(responsePayData.getMsg());
                // The early return keeps the shared onOpFail at the end from reporting this error
                // twice.
                onOpFail(error);
                return;
            }
        }
        onOpFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        // Passes the parsed ThirdResponsePayData, typed as ResponseData, on to the presenter.
        mR2Present.onModelSuccess(data);
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }
}
