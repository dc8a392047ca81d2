/*
 * Passes any non-empty reply to the presenter as a ResponseTradeInfo, without reading a code or
 * checking a signature. Only an empty reply fails, with MrConstants.NULL_ERROR. Both callbacks
 * forward to the presenter given at construction.
 */
package com.callaren.sdk.model.login;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseTradeInfo;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class RawResponseModel extends MrViewModel {

    public RawResponseModel(MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
    }

    @Override
    protected void handleResponse(String value) {
        if (TextUtils.isEmpty(value)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            // No code is checked, so a reply carrying a server error still arrives at
            // onModelSuccess; judging it is up to whoever reads the ResponseTradeInfo.
            ResponseData responseData = new ResponseTradeInfo(value);
            onOpSuccess(responseData);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }

}
