/*
 * Requests a bind-phone verification code for a user id and a phone number, both fixed by the
 * constructor and added on top of the base parameters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestBindPhoneCode extends RequestData {

	private String uid;
	private String phone;

	public RequestBindPhoneCode(Context context, String uid, String phone) {
		super(context);
		this.uid = uid;
		this.phone = phone;
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		// The base call comes first so the shared device fields are present; uid and phone are
		// then put into the same map.
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", uid);
		params.put("phone", phone);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdkhost.example/sdk/?ct=extend&ac=bindPhoneCode";
	}
}
