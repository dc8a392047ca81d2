/*
 * Builds a WeChat auth request whose body bypasses the base format entirely. getRequestParams is
 * overridden to form a plain URL-encoded query of app id and scene, without device fields, JSON,
 * Base64 or a sign.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestWechatAuth extends RequestData{
	private String scene;
	
	public RequestWechatAuth(Context ctx, String scene) {
			super(ctx);
			this.scene = scene;
	}

	@Override
	public String getRequestParams() {
		final StringBuilder sb = new StringBuilder();
		try {
			sb.append(MrConstants._WX_APPID).append("=").append(URLEncoder.encode(MrConstants.WX_APPID_VALUE, "UTF-8"));
			// A null scene makes URLEncoder.encode throw NullPointerException, which the catch
			// below does not handle.
			sb.append("&").append(MrConstants._WX_SCENE).append("=").append(URLEncoder.encode(scene, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	public String getRequestUrl() {
		return MrConstants.WX_URL;
	}
}
