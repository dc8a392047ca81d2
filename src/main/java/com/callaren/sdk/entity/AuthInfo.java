/*
 * Holds a login state record made of a token, an enabled flag and a user id, set either through
 * the three-argument constructor or through setters. The no-argument constructor leaves both
 * strings null and the flag false.
 */
package com.callaren.sdk.entity;

public class AuthInfo {

	private String token;
	private boolean enabled;
	private String userId;

	public AuthInfo() {
	}

	public AuthInfo(boolean enabled, String token, String userId) {
		this.enabled = enabled;
		this.token = token;
		this.userId = userId;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
}
