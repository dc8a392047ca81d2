/*
 * Reads the integer state from the data object. It is 0 when the key is missing or non-numeric,
 * and also 0 for a reply without data.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseVerifyState extends ResponseData {
    public ResponseVerifyState(String rawResponse) {
        super(rawResponse);
    }

    private int state;

    public int getState() {
        return state;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        state = dataJSON.optInt("state");
    }
}
