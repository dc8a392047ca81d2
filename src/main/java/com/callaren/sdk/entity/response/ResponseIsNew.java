/*
 * Reads the isnew value from the data object and stores true only when its text is exactly "1".
 * Any other or absent value, and a reply without data, gives false.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

/**
 * isNew
 * 
 * 
 */
public class ResponseIsNew extends ResponseData {
	
	
	public ResponseIsNew(String rawResponse) {
		super(rawResponse);
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		newUser = "1".equals(dataJSON.optString("isnew", ""));
	}
	
	private boolean newUser;

	public boolean isNewUser() {
		return newUser;
	}
}
