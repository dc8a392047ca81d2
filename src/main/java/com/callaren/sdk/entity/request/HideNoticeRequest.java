/*
 * Hides one notice for one user by sending the user ID as uid and the notice ID as id, on top of
 * the base parameters, to the notice/hideNotice endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class HideNoticeRequest extends RequestData{

	// 用户ID
	private String userId;
	// 公告ID
	private String noticeId;
	
	public HideNoticeRequest(Context ctx, String userId, String noticeId) {
		super(ctx);
		this.userId = userId;
		this.noticeId = noticeId;
	}
	
	
	@Override
	protected MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", userId);
		params.put("id", noticeId);
		return params;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/message/?ct=notice&ac=hideNotice";
	}

	
}
