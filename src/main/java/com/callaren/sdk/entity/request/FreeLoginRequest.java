/*
 * Builds a login request of type FREE from a username and an optional verification code; the
 * endpoint and login type handling come from RequestLoginData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.utils.MrRequestMap;

public class FreeLoginRequest extends RequestLoginData {

	// 用户名
	private String username;

	// 验证码
	private String verify;

	public FreeLoginRequest(Context ctx, String username, String verify) {
		super(ctx, TYPE.FREE);
		this.username = username;
		this.verify = verify;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("username", username);
		// TextUtils.isEmpty is true for null or "", so in those cases the verify key is left out
		// entirely.
		if (!TextUtils.isEmpty(verify)) {
			params.put("verify", verify);
		}
		return params;
	}
}
