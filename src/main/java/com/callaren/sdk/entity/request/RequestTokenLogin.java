/*
 * Logs in with a saved token: it fixes the login type to TOKEN and adds the token given at
 * construction as a token parameter.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestTokenLogin extends RequestLoginData {
	private String token;

	public RequestTokenLogin(Context ctx, String token) {
		super(ctx, TYPE.TOKEN);
		this.token = token;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("token", this.token);
		return params;
	}
}
