/*
 * Reports a crash message to the server, adding it as a message parameter after the shared device
 * fields.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestCrashReport extends RequestData {

	private String message;

	public RequestCrashReport(Context ctx, String message) {
		super(ctx);

		this.message = message;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();

		// The message is signed like every other value, so its full text becomes part of the MD5
		// input.
		params.put("message", message);

		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdkhost.example/sdk/?ct=crash";
	}
}
