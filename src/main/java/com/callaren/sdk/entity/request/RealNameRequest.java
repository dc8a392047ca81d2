/*
 * Submits real-name verification for a user: user ID, username, ID card number and the name on the
 * card are added as uid, username, idcardnum and fullname to the base parameters and sent to the
 * extend/realname endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RealNameRequest extends RequestData {

	// 用户ID
	private String userId;
	// 用户名
	private String username;
	// 身份证号码
	private String idCardNum;
	// 身份证姓名
	private String fullName;

	public RealNameRequest(Context ctx, String userId, String username,
                           String idCardNum, String fullName) {
		super(ctx);
		this.userId = userId;
		this.username = username;
		this.idCardNum = idCardNum;
		this.fullName = fullName;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", userId);
		params.put("username", username);
		params.put("idcardnum", idCardNum);
		params.put("fullname", fullName);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/sdk/?ct=extend&ac=realname";
	}

}
