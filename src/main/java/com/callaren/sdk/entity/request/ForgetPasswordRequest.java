/*
 * Describes a password reset keyed by username rather than phone: username and new password join
 * the base parameters, with no verification code, and go to the user/forgetpassword endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class ForgetPasswordRequest extends RequestData {

	// 用户名
	private String username;
	// 重置后的密码
	private String password;

	public ForgetPasswordRequest(Context ctx, String username, String password) {
		super(ctx);
		this.username = username;
		this.password = password;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("username", username);
		params.put("password", password);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/sdk/?ct=user&ac=forgetpassword";
	}

}
