/*
 * Sends only the base device and game parameters to the activation endpoint, inheriting POST and
 * signing from RequestData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class RequestActivate extends RequestData {

	public RequestActivate(Context context) {
		super(context);
	}

	@Override
	public String getRequestUrl() {
		return "https://api.sdkhost.example/sdk/?ct=user&ac=activate";
	}
}
