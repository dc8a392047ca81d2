/*
 * Reply type whose data fields are not read; callers use only the code, msg, time and sign that
 * ResponseData parses.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseConfirm extends ResponseData {

	public ResponseConfirm(String rawResponse) {
		super(rawResponse);
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
	}
}
