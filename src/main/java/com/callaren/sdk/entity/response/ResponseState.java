/*
 * Reads the integer state from the data object; it is 0 when the key is missing or non-numeric, or
 * when the reply has no data.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseState extends ResponseData {
    public ResponseState(String rawResponse) {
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
