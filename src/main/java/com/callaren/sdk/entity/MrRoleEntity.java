/*
 * Holds a game role's identity and levels as seven strings, with plain accessors and a clone that
 * yields a shallow copy.
 */
package com.callaren.sdk.entity;

public class MrRoleEntity
		implements Cloneable
{
	private String roleLevel;
	private String roleName;
	private String roleid;
	private String serverId;
	private String type;
	private String userid;
	private String vipLevel;

	@Override
	public Object clone()
	{
		Object copy = null;
		try
		{
			// super.clone copies every field reference, so the copy shares the same String
			// objects, which is harmless because Strings are immutable; because the class
			// implements Cloneable, this call succeeds.
			copy = super.clone();
		}
		catch (CloneNotSupportedException e) {}
		// This fallback runs only if super.clone threw and the exception was swallowed. It
		// rebuilds the copy through the setters, so any field added later must also be copied
		// here.
		if (copy == null)
		{
			copy = new MrRoleEntity();
			((MrRoleEntity)copy).setUserid(this.userid);
			((MrRoleEntity)copy).setRoleid(this.roleid);
			((MrRoleEntity)copy).setRoleLevel(this.roleLevel);
			((MrRoleEntity)copy).setRoleName(this.roleName);
			((MrRoleEntity)copy).setServerId(this.serverId);
			((MrRoleEntity)copy).setType(this.type);
			((MrRoleEntity)copy).setVipLevel(this.vipLevel);
		}
		// The declared return type is Object, so callers must cast the result back to
		// MrRoleEntity.
		return copy;
	}

	public String getRoleLevel()
	{
		return this.roleLevel;
	}

	public String getRoleName()
	{
		return this.roleName;
	}

	public String getRoleid()
	{
		return this.roleid;
	}

	public String getServerId()
	{
		return this.serverId;
	}

	public String getType()
	{
		return this.type;
	}

	public String getUserid()
	{
		return this.userid;
	}

	public String getVipLevel()
	{
		return this.vipLevel;
	}

	public void setRoleLevel(String roleLevel)
	{
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}

	public void setRoleid(String roleid)
	{
		this.roleid = roleid;
	}

	public void setServerId(String serverId)
	{
		this.serverId = serverId;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public void setVipLevel(String vipLevel)
	{
		this.vipLevel = vipLevel;
	}
}
