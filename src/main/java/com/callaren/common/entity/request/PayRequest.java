/*
 * Builds a payment order request. The constructor copies each order field out of MrPayEntity when
 * the request is created. buildRequestParams then writes those fields, plus the game id from app
 * metadata, onto the base parameters. Because the values are copied, later changes to the entity
 * do not reach this request, unlike PayStatusRequest, which reads the entity when parameters are
 * built.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * 支付 请求对象
 *
 */
public class PayRequest extends RequestData {

    private String productId; // 商品ID
    private String uid; // 用户id
    private String roleId; // 游戏角色ID
    private String roleName; // 游戏角色名称
    private String roleLevel; // 游戏角色等级
    private String extraData; // 额外数据
    private String serverId; // 服务器ID
    private String gameCno; // 计费ID
    private String channel; // 渠道
    private String notifyUrl; // 回调地址


    /**
     * payEntity must be non-null; each getter result is stored as is, with no validation or
     * defaults.
     */
    public PayRequest(Context context, MrPayEntity payEntity) {
        super(context);
        this.productId = payEntity.getProductid();
        this.uid = payEntity.getUid();
        this.roleId = payEntity.getRoleid();
        this.roleName = payEntity.getRolename();
        this.roleLevel = payEntity.getRolelevel();
        this.extraData = payEntity.getExtradata();
        this.serverId = payEntity.getServerid();
        this.gameCno = payEntity.getGamecno();
        this.channel = payEntity.getChannel();
        this.notifyUrl = payEntity.getNotifyurl();
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // 初始该请求参数
        MrRequestMap params = super.buildRequestParams();
        params.put("productid", productId);
        params.put("uid", uid);
        // The game id is not taken from the entity; it is read from metadata each time parameters
        // are built, using the context held by the base class.
        params.put("gameid", MetadataHelper.getMrGameId(mCtx));
        params.put("roleid", roleId);
        params.put("rolename", roleName);
        params.put("rolelevel", roleLevel);
        params.put("extradata", extraData);
        params.put("serverid", serverId);
        params.put("gamecno", gameCno);
        params.put("channel", channel);
        params.put("notifyurl", notifyUrl);
        return params;
    }

    @Override
    public String getRequestUrl() {
        // No "ac" query parameter is added here, unlike the payStatus URL on the same path.
        return "https://api3.sdkhost.example/pay/";
    }
}
