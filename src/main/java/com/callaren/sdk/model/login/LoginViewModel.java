/*
 * Processes a login reply into ResponseLoginData and, when it passes, stores login state before
 * telling the presenter. handleResponse fails with NULL_ERROR on an empty reply, with the server's
 * code and message on a non-success code, and with ILLEGAL_ERROR when validateSign rejects a
 * success. Only a signed success saves the user type through SharedPreferenceUtil, caches a
 * non-empty login token through MrLoginTokenUtil and then calls onOpSuccess. Both stores use the
 * context taken by the constructor.
 */
package com.callaren.sdk.model.login;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

/**
 * 账号登陆相关
 */

public class LoginViewModel extends MrViewModel {
    protected Context context;

    public LoginViewModel(Context context, MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
        this.context = context;
    }

    @Override
    protected void handleResponse(String value) {
        if (TextUtils.isEmpty(value)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            ResponseLoginData responseData = new ResponseLoginData(value);
            int code = responseData.getCode();
            if (code != MrConstants.RESPONSE_SUCCESS) {
                MrError error = new MrError();
                error.setCode(code);
                error.setMsg(responseData.getMsg());
                onOpFail(error);
            } else if (responseData.validateSign()) {
                MrLogger.d("login successfully");
                String uid = responseData.getUid();
                String username = responseData.getUsername();
                String loginToken = responseData.getLoginToken();
                String userType = responseData.getUserType();
                MrLogger.d("uid : " + uid);
                MrLogger.d("username : " + username);
                MrLogger.d("usertype : " + userType);
                // The token value itself is not logged: an empty token logs an empty string and
                // any other value logs six asterisks.
                MrLogger.d("loginToken : " + (TextUtils.isEmpty(loginToken) ? "" : "******"));
                //保存当前用户类别
                SharedPreferenceUtil.saveUserType(context, userType);
                // When the token is empty this code does not call saveOrUpdateToken, so it leaves
                // the cached token as it was.
                if (!TextUtils.isEmpty(loginToken)) {
                    //缓存loginToken
                    MrLoginTokenUtil.saveOrUpdateToken(context, loginToken);
                }
                // Saving comes before this call, so code run from the presenter's success callback
                // can already read the new user type and token.
                onOpSuccess(responseData);
            } else {
                onOpFail(MrConstants.ILLEGAL_ERROR);
            }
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
