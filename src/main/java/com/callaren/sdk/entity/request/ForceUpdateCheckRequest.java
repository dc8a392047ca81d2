/*
 * Asks whether a forced update is required, sending only the base parameters from RequestData to
 * the fixed update endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

/**
 * 检测是否强制更新请求
 */
public class ForceUpdateCheckRequest extends RequestData {

	public ForceUpdateCheckRequest(Context ctx) {
		super(ctx);
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/update/?ct=sdkDownload&ac=isForceUpdate";
	}
}
