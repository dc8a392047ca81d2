package com.callaren.sdk.present.base;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestGuestLogin;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.model.login.LoginViewModel;

public class GuestLoginPresent extends LoadingPresent {

    public GuestLoginPresent(Context context) {
        super(context);
    }

    @Override
    protected MrViewModel createViewModel() {
        // A fresh request is built on every loadData call, so each attempt carries current state.
        RequestGuestLogin request = new RequestGuestLogin(context);
        return new LoginViewModel(context, this, request);
    }
}
