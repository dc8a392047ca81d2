/*
 * Describes the reset-by-phone call: phone, new password and verification code are added to the
 * base parameters under phone, password and verify, and sent to the user/findpsw endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class FindPasswordRequest extends RequestData {

	// 手机号码
	private String phone;
	// 重置后的密码
	private String password;
	// 验证码
	private String verify;

	public FindPasswordRequest(Context ctx, String phone, String password,
                               String verify) {
		super(ctx);
		this.phone = phone;
		this.password = password;
		this.verify = verify;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("phone", phone);
		// The code travels under the key verify, not code as in the bind-phone request.
		params.put("verify", verify);
		params.put("password", password);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/sdk/?ct=user&ac=findpsw";
	}

}
