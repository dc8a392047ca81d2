/*
 * Holds the url from the data object: "" when the key is absent, null when the reply has no data
 * object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseUrl extends ResponseData {

    public ResponseUrl(String rawResponse) {
        super(rawResponse);
    }

    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        url = dataJSON.optString("url", "");
    }
}
