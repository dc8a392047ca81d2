/*
 * Reply type that reads nothing from data; only the code, msg, time and sign parsed by
 * ResponseData are available.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseHeartbeat extends ResponseData {
	
	
	public ResponseHeartbeat(String rawResponse) {
		super(rawResponse);
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
	}
}
