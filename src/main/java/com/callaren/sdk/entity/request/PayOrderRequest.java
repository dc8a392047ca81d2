/*
 * Creates a payment order on the payment host. The constructor copies the order fields out of an
 * MrPayEntity once, plus the chosen pay type; buildRequestParams sends them with the game ID, and
 * getRequestParams appends the channel to the encoded string.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrRequestMap;

public class PayOrderRequest extends RequestData{

	// 商品ID
	private String productId;
	// 用户ID
	private String userId;
	// 游戏订单号
	private String gameCno;
	// 角色ID
	private String roleId;
	// 角色名称
	private String roleName;
	// 角色等级
	private String roleLevel;
	// 透传参数
	private String extraData;
	// 区服ID
	private String serverId;
	// 渠道
	private String channel;
	// 支付渠道
	private String payType;

	//回调地址
	private String notifyUrl;

	/**
	 * payEntity must not be null, since each of its getters is called here and a null entity
	 * throws at construction.
	 */
	public PayOrderRequest(Context ctx, MrPayEntity payEntity,String payType) {
		super(ctx);
		productId = payEntity.getProductid();
		userId = payEntity.getUid();
		roleId = payEntity.getRoleid();
		roleName = payEntity.getRolename();
		roleLevel = payEntity.getRolelevel();
		extraData = payEntity.getExtradata();
		serverId = payEntity.getServerid();
		gameCno = payEntity.getGamecno();
		channel = payEntity.getChannel();
		this.payType = payType;
		notifyUrl = payEntity.getNotifyurl();
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("productid", productId);
		params.put("uid", userId);
		// The game ID is read from app metadata through the inherited mCtx at build time rather
		// than stored in a field.
		params.put("gameid", MetadataHelper.getMrGameId(mCtx));
		params.put("roleid", roleId);
		params.put("rolename", roleName);
		params.put("rolelevel", roleLevel);
		params.put("extradata", extraData);
		params.put("serverid", serverId);
		params.put("gamecno", gameCno);
		params.put("channel", channel);
		params.put("paytype", payType);
		params.put("notifyurl", notifyUrl);
		return params;
	}

	@Override
	public String getRequestParams() {
		// Channel is in the map above and is also appended as a literal &channel=value pair to the
		// string the parent builds.
		return super.getRequestParams()+"&channel="+channel;
	}

	@Override
	public String getRequestUrl() {
		return "https://payment.gamesdk.example/?ac=sdkOrder";
	}

}
