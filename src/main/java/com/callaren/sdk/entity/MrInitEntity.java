/*
 * Holds two settings, a gift notification URL string and a debug flag, each read and written
 * through plain accessors; they default to null and false.
 */
package com.callaren.sdk.entity;

public class MrInitEntity {

	private String giftNotifyUrl;
	private boolean isDebug;

	public String getGiftNotifyUrl() {
		return this.giftNotifyUrl;
	}

	public boolean isDebug() {
		return this.isDebug;
	}

	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	public void setGiftNotifyUrl(String giftNotifyUrl) {
		this.giftNotifyUrl = giftNotifyUrl;
	}
}
