/*
 * A login request that adds a type parameter naming the login mode; the open-id and token
 * subclasses pass their own mode to the constructor.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestLoginData extends RequestData {

	/**
	 * toString maps each constant to the lowercase string that is sent, e.g. TOKEN becomes token.
	 * The default branch cannot be reached with these four constants.
	 */
	public enum TYPE {

		R2, OPEN, TOKEN, FREE;

		/**
		 * used in {@link com.callaren.sdk.entity.request.RequestLoginData#buildRequestParams}
		 */
		@Override
		public String toString() {
			switch (this) {
				case R2: {
					return "r2";
				}
				case OPEN: {
					return "open";
				}
				case TOKEN: {
					return "token";
				}
				case FREE: {
					return "free";
				}
				default: {
					return "undefined";
				}
			}
		}
	}

	private TYPE type;

	public RequestLoginData(Context ctx, TYPE type) {
		super(ctx);
		this.type = type;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		// A null type throws NullPointerException here.
		params.put("type", type.toString());
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdkhost.example/sdk/?ct=user&ac=login";
	}
}
