/*
 * Checks a user's real-name verification status by sending the user ID as uid and the username
 * alongside the base parameters to extend/realname_state.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RealNameStateRequest extends RequestData {

	// 用户ID
	private String userId;
	// 用户名
	private String username;

	public RealNameStateRequest(Context ctx, String userId, String username) {
		super(ctx);
		this.userId = userId;
		this.username = username;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", userId);
		params.put("username", username);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/sdk/?ct=extend&ac=realname_state";
	}

}
