/*
 * Logs in by a third-party open id: it fixes the login type to OPEN and adds the open id plus a
 * numeric open type.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestOpenLoginData extends RequestLoginData {

	/**
	 * The codes are GUEST 1, WECHAT 2 and QQ 3; -1 is a fallback that none of the three constants
	 * reaches.
	 */
	public enum OPENTYPE {

		GUEST, WECHAT, QQ;

		@Override
		public String toString() {
			switch (this) {
				case GUEST: {
					return "1";
				}
				case WECHAT: {
					return "2";
				}
				case QQ: {
					return "3";
				}
				default:
					return "-1";
			}
		}
	}

	private String openId;
	private OPENTYPE openType;

	public RequestOpenLoginData(Context ctx, String openId, OPENTYPE openType) {
		super(ctx, TYPE.OPEN);
		this.openId = openId;
		this.openType = openType;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		// The parent has already put type=open before openid and opentype are added here.
		MrRequestMap params = super.buildRequestParams();
		params.put("openid", openId);
		params.put("opentype", openType.toString());
		return params;
	}

}
