/*
 * Asks for a user's details by user id; the constructor stores the id and buildRequestParams adds
 * it after the base device fields.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestUserDetail extends RequestData {

	private String uid;

	public RequestUserDetail(Context ctx, String uid) {
		super(ctx);
		this.uid = uid;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", uid);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdkhost.example/sdk/?ct=extend&ac=userdetail";
	}
}
