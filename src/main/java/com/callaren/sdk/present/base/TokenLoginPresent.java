/*
 * Token login presenter: the stored token is fetched when each request is built, not at
 * construction. So a token saved after the presenter was made is still sent through the
 * LoginViewModel.
 */
package com.callaren.sdk.present.base;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestTokenLogin;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.model.login.LoginViewModel;
import com.callaren.sdk.utils.MrLoginTokenUtil;

public class TokenLoginPresent extends LoadingPresent {
    public TokenLoginPresent(Context context) {
        super(context);
    }

    @Override
    protected MrViewModel createViewModel() {
        RequestTokenLogin request = new RequestTokenLogin(context,MrLoginTokenUtil.getToken(context));
        return new LoginViewModel(context, this, request);
    }
}
