/*
 * Reports a game role to the server: the MrRoleEntity is kept as given and its fields are read
 * only when the parameters are built, so they reflect the entity at that moment.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.utils.MrRequestMap;

public class RoleInfoRequest extends RequestData {

	// 角色信息实体类
	private MrRoleEntity roleEntity;

	public RoleInfoRequest(Context ctx, MrRoleEntity roleEntity) {
		super(ctx);
		this.roleEntity = roleEntity;
	}
	
	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap params = super.buildRequestParams();
		params.put("roleid", roleEntity.getRoleid());
		// Keys here use underscores (role_name, role_level, vip_level) and userid, unlike the pay
		// request's rolename and uid.
		params.put("role_name", roleEntity.getRoleName());
		params.put("role_level", roleEntity.getRoleLevel());
		params.put("serverid", roleEntity.getServerId());
		params.put("vip_level", roleEntity.getVipLevel());
		params.put("type", roleEntity.getType());
		params.put("userid", roleEntity.getUserid());
		return params;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.gamesdk.example/role/?ct=role";
	}

}
