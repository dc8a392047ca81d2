/*
 * Queries the status of a payment. The MrPayEntity is kept by reference, and its fields are read,
 * together with the game id from metadata, only when the parameters are built. It sends productid,
 * roleid, channel, gamecno, rolelevel, serverid and uid, and leaves out the rolename, extradata
 * and notifyurl that PayRequest sends.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * 支付状态查询 请求对象
 */
public class PayStatusRequest extends RequestData {

    private MrPayEntity payEntity;

    public PayStatusRequest(Context context, MrPayEntity payEntity) {
        super(context);
        this.payEntity = payEntity;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // 初始化请求参数
        MrRequestMap params = super.buildRequestParams();
        // The fields are read here, not in the constructor, so the entity's values at build time
        // are what get sent.
        params.put("productid", payEntity.getProductid());
        params.put("roleid", payEntity.getRoleid());
        params.put("channel", payEntity.getChannel());
        params.put("gamecno", payEntity.getGamecno());
        params.put("rolelevel", payEntity.getRolelevel());
        params.put("serverid", payEntity.getServerid());
        params.put("uid", payEntity.getUid());
        params.put("gameid", MetadataHelper.getMrGameId(mCtx));
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api3.sdkhost.example/pay/?ac=payStatus";
    }
}
