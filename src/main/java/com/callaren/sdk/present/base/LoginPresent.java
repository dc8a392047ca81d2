package com.callaren.sdk.present.base;

import android.content.Context;

import com.callaren.sdk.entity.request.GetUidRequest;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.model.login.UserInfoModel;

/**
 * Logs in with uid and password captured at construction; a new presenter is needed for other
 * credentials.
 */
public class LoginPresent extends LoadingPresent {
    private String username;
    private String password;

    public LoginPresent(Context context, String username, String password) {
        super(context);
        this.username = username;
        this.password = password;
    }

    @Override
    protected MrViewModel createViewModel() {
        GetUidRequest request = new GetUidRequest(context, username, password);
        // Unlike the other login presenters, this model is built without a context.
        return new UserInfoModel(this, request);
    }
}
