package com.callaren.sdk.present.base;

import android.content.Context;

import com.callaren.sdk.entity.request.GetUidRequest;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.model.login.UserInfoModel;

/**
 * Asks for the uid with the type and username captured at construction; a new presenter is needed
 * for other values.
 */
public class LoginPresent extends LoadingPresent {
    private String type;
    private String username;

    public LoginPresent(Context context, String type, String username) {
        super(context);
        this.type = type;
        this.username = username;
    }

    @Override
    protected MrViewModel createViewModel() {
        GetUidRequest request = new GetUidRequest(context, type, username);
        // Unlike the other login presenters, this model is built without a context.
        return new UserInfoModel(this, request);
    }
}
