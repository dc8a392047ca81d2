/*
 * Parses a user info reply into ResponseAccountInfo and reports it to the presenter given at
 * construction. An empty reply fails with NULL_ERROR, and a non-success code fails with the
 * server's code and message. A success whose signature does not validate fails with ILLEGAL_ERROR.
 * A signed success logs the account's id, username and phone, then goes to onOpSuccess.
 */
package com.callaren.sdk.model.profile;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseAccountInfo;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

public class UserInfoViewModel extends MrViewModel {
    protected Context context;

    public UserInfoViewModel(Context context, MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
        this.context = context;
    }

    @Override
    protected void handleResponse(String value) {
        // The empty case is tested last in this method but gives the same result as in the other
        // models: NULL_ERROR.
        if (!TextUtils.isEmpty(value)) {
            ResponseAccountInfo responseData = new ResponseAccountInfo(value);
            int code = responseData.getCode();
            if (code != MrConstants.RESPONSE_SUCCESS) {
                MrError error = new MrError();
                error.setCode(code);
                error.setMsg(responseData.getMsg());
                onOpFail(error);
            } else if (responseData.validateSign()) {
                MrLogger.d("query user info successfully");
                // getRid is logged under the label uid; these reads only feed the debug log, and
                // the presenter reads the same values from responseData.
                String uid = responseData.getRid();
                String username = responseData.getUsername();
                String phone = responseData.getPhone();
                MrLogger.d("uid : " + uid);
                MrLogger.d("username : " + username);
                MrLogger.d("phone : " + phone);
                onOpSuccess(responseData);
            } else {
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
        } else {
            onOpFail(MrConstants.NULL_ERROR);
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
