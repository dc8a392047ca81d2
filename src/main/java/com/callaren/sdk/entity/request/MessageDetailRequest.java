/*
 * Fetches one message's details: user ID, message ID and message category are added to the base
 * parameters and sent to the message/detail endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.utils.MrRequestMap;

public class MessageDetailRequest extends RequestData {

	// 用户ID
	private String userId;
	// 消息ID
	private String messageId;
	// 消息类别
	private String messageType;

	public MessageDetailRequest(Context ctx, String userId, String messageId,
                                String messageType) {
		super(ctx);
		this.userId = userId;
		this.messageId = messageId;
		this.messageType = messageType;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("uid", userId);
		// The message keys come from MrConstants instead of literals, so their wire names are
		// changed there, not here.
		params.put(MrConstants._MESSAGEID, messageId);
		params.put(MrConstants._MESSAGE_TYPE, messageType);
		return params;
	}


	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/message/?ct=message&ac=detail";
	}

}
