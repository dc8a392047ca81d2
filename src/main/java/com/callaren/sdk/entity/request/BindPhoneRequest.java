/*
 * Describes the bind-phone call: it keeps a user ID, phone number and verification code, adds them
 * as uid, phone and code to the base parameters, and targets the extend/bindPhone endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class BindPhoneRequest extends RequestData {

	// 用户ID
	private String userId;
	// 手机号码
	private String phone;
	// 验证码
	private String code;

	public BindPhoneRequest(Context ctx, String userId, String phone,String code) {
		super(ctx);
		this.userId = userId;
		this.phone = phone;
		this.code = code;
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		// Base parameters first, then the three bind fields on top.
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", userId);
		params.put("phone", phone);
		params.put("code", code);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/sdk/?ct=extend&ac=bindPhone";
	}

}
