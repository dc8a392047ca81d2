package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 注册请求：type 为 "user" 时是账号注册，为 "phone" 时是手机注册（带验证码）
 */
public class AccountRegisterRequestData extends RequestData {

	// 用户名或手机号
	private String username;
	// 密码
	private String password;
	// 注册类型
	private String type;
	// 验证码
	private String verify;

	/**
	 * verify is only used for "phone" registration; for "user" it may be empty.
	 */
	public AccountRegisterRequestData(Context ctx, String username, String password, String type, String verify) {
		super(ctx);
		this.username = username;
		this.password = password;
		this.type = type;
		this.verify = verify;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		// An empty verify code (account register) is left out by MrRequestMap.
		MrRequestMap params = super.buildRequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("type", type);
		params.put("verify", verify);
		return params;
	}

	@Override
	public String getRequestUrl() {
		// Fixed endpoint; ct and ac in the query select the register action.
		return "https://api.sdkhost.example/sdk/?ct=user&ac=register";
	}
}
