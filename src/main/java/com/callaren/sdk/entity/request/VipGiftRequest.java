/*
 * Requests a VIP gift for the current role. Nothing is passed in beyond the context;
 * buildRequestParams reads the cached role, init data and user ID from DataCacheHandler, so those
 * must be set first.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrRequestMap;

public class VipGiftRequest extends RequestData {
	public VipGiftRequest(Context ctx) {
		super(ctx);
	}

    @Override
    protected MrRequestMap buildRequestParams() {
        // Both cached entities are dereferenced below, so a null role or init entity throws
        // NullPointerException here.
        MrRoleEntity role = DataCacheHandler.getRoleEntity();
        MrInitEntity initData = DataCacheHandler.getInitEntity();
        MrRequestMap params = super.buildRequestParams();
        params.put("serverid", role.getServerId());
        params.put("roleid", role.getRoleid());
        params.put("rolename", role.getRoleName());
        params.put("rolelevel", role.getRoleLevel());
        params.put("notifyurl", initData.getGiftNotifyUrl());
        params.put("userid", DataCacheHandler.getUserid());
        return params;
    }

    @Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/gift/?ct=QQVip";
	}

}
