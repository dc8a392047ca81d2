/*
 * Builds a login request of type R2 from a username and password, sent as username and password on
 * top of the parameters RequestLoginData builds; its endpoint is inherited.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class R2LoginRequest extends RequestLoginData {

	// 用户名
	private String username;

	// 密码
	private String password;

	public R2LoginRequest(Context ctx, String username, String password) {
		super(ctx, TYPE.R2);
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

}
