/*
 * Reply type with no fields of its own; the code, msg, time and sign come from ResponseData.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseNotify extends ResponseData {
	
	
	public ResponseNotify(String rawResponse) {
		super(rawResponse);
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
	}
}
