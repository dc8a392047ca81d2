/*
 * Lists messages for one user; the user ID is the only addition, as uid, to the base parameters
 * sent to the message/getList endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class MessageListRequest extends RequestData {

	// 用户ID
	private String userId;

	public MessageListRequest(Context ctx, String userId) {
		super(ctx);
		this.userId = userId;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", userId);
		return params;
	}


	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/message/?ct=message&ac=getList";
	}

}
