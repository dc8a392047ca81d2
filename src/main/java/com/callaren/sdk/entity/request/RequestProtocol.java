/*
 * Sends only the base parameters to the protocol endpoint, with POST and signing inherited.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class RequestProtocol extends RequestData {

	public RequestProtocol(Context ctx) {
		super(ctx);
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdkhost.example/sdk/?ct=user&ac=protocol";
	}
}
