/*
 * Guest login presenter: each loadData call inherited from LoadingPresent builds a new guest login
 * request from the stored context and runs it through a LoginViewModel that reports back here.
 */
package com.callaren.sdk.present.base;

import android.content.Context;

import com.callaren.sdk.entity.request.GuestLoginRequest;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.model.login.LoginViewModel;

public class GuestLoginPresent extends LoadingPresent {

    public GuestLoginPresent(Context context) {
        super(context);
    }

    @Override
    protected MrViewModel createViewModel() {
        GuestLoginRequest request = new GuestLoginRequest(context);
        return new LoginViewModel(context, this, request);
    }
}
