/*
 * Asks the server for a user ID from a username plus a type value; both are passed through
 * unchanged as the type and username parameters to the user/getuid endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class GetUidRequest extends RequestData {

	// 类型
	private String type;
	// 用户名
	private String username;

	public GetUidRequest(Context ctx, String type, String username) {
		super(ctx);
		this.type = type;
		this.username = username;
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("type", type);
		params.put("username", username);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/sdk/?ct=user&ac=getuid";
	}

}
