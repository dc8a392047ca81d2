/*
 * Looks up the phone bound to a user: only the user ID is added, as uid, to the base parameters
 * before the request goes to the extend/getBindPhone endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class GetBindPhoneRequest extends RequestData{

	//用户ID
	private String userId;
	
	public GetBindPhoneRequest(Context ctx,String userId) {
		super(ctx);
		this.userId = userId;
	}
	
	@Override
	protected MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", userId);
		return params;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/sdk/?ct=extend&ac=getBindPhone";
	}
}
