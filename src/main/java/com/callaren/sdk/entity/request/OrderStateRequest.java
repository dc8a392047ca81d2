/*
 * Queries the state of an order by the merchant's order number: the user ID goes out as uid and
 * the order number as cno, alongside the base parameters, to extend/orderState.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class OrderStateRequest extends RequestData {

	// 用户ID
	private String userId;
	// 商户订单号
	private String cpOrderNo;

	public OrderStateRequest(Context ctx, String userId, String cpOrderNo) {
		super(ctx);
		this.userId = userId;
		this.cpOrderNo = cpOrderNo;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", userId);
		params.put("cno", cpOrderNo);
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/sdk/?ct=extend&ac=orderState";
	}

}
