/*
 * Holds the fields of a payment order: product, user, role, server, channel, extra data, a notify
 * URL and an integer pay status. The nine-argument constructor sets everything except notifyurl
 * and paystatus, which only their setters change. An object built that way therefore has a null
 * notifyurl and a paystatus of 0 until those setters run. toString lists the constructor's nine
 * fields and leaves out notifyurl and paystatus.
 */
package com.callaren.sdk.entity;

import android.text.TextUtils;

public class MrPayEntity {

	/**
	 * Every string field starts null, and no setter checks or trims its value.
	 */
	private String productid;
	private String uid;
	private String roleid;
	private String rolename;
	private String rolelevel;
	private String extradata;
	private String serverid;
	private String gamecno;
	private String channel;
	private String notifyurl;
	/**
	 * A plain int with no range check; it stays 0 until setPaystatus is called.
	 */
	private int    paystatus;

	public MrPayEntity() {
	}

	/**
	 * All nine parameters are Strings, so swapping two of them, e.g. roleid and rolename, still
	 * compiles and silently stores each value in the wrong field.
	 */
	public MrPayEntity(String productid, String uid, String roleid,
					   String rolename, String rolelevel, String extradata,
					   String serverid, String gamecno, String channel) {
		this.productid = productid;
		this.uid = uid;
		this.roleid = roleid;
		this.rolename = rolename;
		this.rolelevel = rolelevel;
		this.extradata = extradata;
		this.serverid = serverid;
		this.gamecno = gamecno;
		this.channel = channel;
	}

	public String getChannel() {
		return this.channel;
	}

	public String getExtradata() {
		return this.extradata;
	}

	public String getGamecno() {
		return this.gamecno;
	}

	public String getNotifyurl() {
		return this.notifyurl;
	}

	public int getPaystatus() {
		return this.paystatus;
	}

	public String getProductid() {
		return this.productid;
	}

	public String getRoleid() {
		return this.roleid;
	}

	public String getRolelevel() {
		return this.rolelevel;
	}

	public String getRolename() {
		return this.rolename;
	}

	public String getServerid() {
		return this.serverid;
	}

	public String getUid() {
		return this.uid;
	}

	public boolean isValid() {
		if (TextUtils.isEmpty(this.productid) || TextUtils.isEmpty(this.uid)
				|| TextUtils.isEmpty(this.serverid)
				|| TextUtils.isEmpty(this.channel)) {
			if (!TextUtils.isEmpty(this.notifyurl))
				return false;
		}
		return true;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setExtradata(String extradata) {
		this.extradata = extradata;
	}

	public void setGamecno(String gamecno) {
		this.gamecno = gamecno;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}

	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// Two orders that differ only in notifyurl or paystatus print identically, because neither
		// field appears here.
		return "MrPayEntity [productid=" + this.productid + ", uid=" + this.uid
				+ ", roleid=" + this.roleid + ", rolename=" + this.rolename
				+ ", rolelevel=" + this.rolelevel + ", extradata="
				+ this.extradata + ", serverid=" + this.serverid + ", gamecno="
				+ this.gamecno + ", channel=" + this.channel + "]";
	}
}
