/*
 * Fetches detail info by username rather than by user id, adding the username stored at
 * construction to the signed base parameters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestUserDetailInfo extends RequestData{
	private String username;
	
	public RequestUserDetailInfo(Context ctx, String username) {
		super(ctx);
		this.username = username;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		// The username is put as given; nothing here checks it for null or empty.
		params.put("username", username);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdkhost.example/sdk/?ct=user&ac=detailinfo";
	}

}
