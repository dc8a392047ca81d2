/*
 * Checks a payment status response and reports the result to the presenter. An empty body yields
 * NULL_ERROR, and a nonzero code yields an error with the server's code and message. A zero code
 * with a bad signature yields ILLEGAL_ERROR. Only a zero code with a valid signature is passed on
 * as success. Unlike LoginViewModel, this class shows nothing to the user on failure.
 */
package com.callaren.common.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.common.entity.response.ResponseStatusData;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * 支付状态 Model
 */
public class PayStatusViewModel extends MrViewModel {

    protected Context context;

    public PayStatusViewModel(Context context, MrBasePresent present, RequestData data) {
        super(present, data);
        this.context = context;
    }

    @Override
    protected void handleResponse(String data) {
        MrError error = null;
        if (TextUtils.isEmpty(data)) {
            // 数据为空
            error = MrConstants.NULL_ERROR;
        } else {
            ResponseStatusData responseStatusData = new ResponseStatusData(data);
            // 获取 retCode
            int retCode = responseStatusData.getCode();
            // Example: a body parsed to code 0 that passes validateSign goes to onOpSuccess with
            // the parsed object; code 0 that fails the check falls through to ILLEGAL_ERROR.
            if (retCode == 0) {
                // 成功
                if (responseStatusData.validateSign()) {
                    MrLogger.d("pay status successfully");
                    onOpSuccess(responseStatusData);
                    return;
                } else {
                    // 签名不一致
                    error = MrConstants.ILLEGAL_ERROR;
                }
            } else {
                // 返回错误码
                error = new MrError();
                error.setCode(retCode);
                error.setMsg(responseStatusData.getMsg());
                // Returning here keeps the final onOpFail from firing a second time for the same
                // response.
                onOpFail(error);
                return;
            }
        }
        // error is non-null here, since both paths that reach this line assign it.
        onOpFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }
}
