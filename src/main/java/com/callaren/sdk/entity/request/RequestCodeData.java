/*
 * Requests a verification code for a phone number, sending the code's purpose as a numeric string
 * produced by the Type enum.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 验证码请求实体
 */
public class RequestCodeData extends RequestData {

	/**
	 * Each constant's toString yields the code that is sent: REGISTER gives 1, BIND 2, PWD 3 and
	 * LOGIN 4. The default branch cannot be reached with these four constants.
	 */
	public enum Type {

		REGISTER, BIND, PWD, LOGIN;

		/**
		 * used in {@link com.callaren.sdk.entity.request.RequestCodeData#buildRequestParams}
		 */
		@Override
		public String toString() {
			switch (this) {
				case REGISTER: {
					return "1";
				}
				case BIND: {
					return "2";
				}
				case PWD: {
					return "3";
				}
				case LOGIN: {
					return "4";
				}
				default: {
					return "undefined";
				}
			}
		}
	}

	private String phone;
	private Type type;

	public RequestCodeData(Context ctx, String phone, Type type) {
		super(ctx);
		this.phone = phone;
		this.type = type;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("phone", phone);
		// A null type throws NullPointerException here, so callers must pass one of the four
		// constants.
		params.put("type", type.toString());
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdkhost.example/sdk/?ct=user&ac=send";
	}
}
