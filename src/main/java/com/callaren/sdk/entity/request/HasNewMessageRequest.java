/*
 * Checks for unread messages for one user: the user ID is added as uid to the base parameters, and
 * the request targets the message/hasNew endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class HasNewMessageRequest extends RequestData {

	// 用户ID
	private String userId;

	public HasNewMessageRequest(Context ctx, String userId) {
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
		return "https://api.gamesdk.example/message/?ct=message&ac=hasNew";
	}

}
