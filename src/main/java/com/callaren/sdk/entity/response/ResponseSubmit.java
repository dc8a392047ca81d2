/*
 * Reply type that reads nothing from data beyond the code, msg, time and sign that ResponseData
 * parses.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseSubmit extends ResponseData {

	public ResponseSubmit(String rawResponse) {
		super(rawResponse);
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
	}
}
