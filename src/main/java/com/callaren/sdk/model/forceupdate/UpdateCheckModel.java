/*
 * Sends the update-check request and turns any non-empty reply into a ResponseUpdateInfo for the
 * base-class presenter. No response code or signature is checked here, so only an empty body
 * counts as failure.
 */
package com.callaren.sdk.model.forceupdate;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseUpdateInfo;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * @desc 检查更新请求
 */
public class UpdateCheckModel extends MrViewModel {

    public UpdateCheckModel(MrBasePresent mBasePresent, RequestData requestData) {
        super(mBasePresent, requestData);
    }

    @Override
    public void executeTask() {
        execute(mRequestData);
    }

    @Override
    protected void handleResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            ResponseUpdateInfo data = new ResponseUpdateInfo(result);
            // The parsed reply is passed on as success whatever code it carries.
            onOpSuccess(data);
        }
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
