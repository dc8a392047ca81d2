/*
 * Reads a title and a url string from the data object, each "" when absent and null when the reply
 * carries no data object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseTitleUrl extends ResponseData {
    public ResponseTitleUrl(String rawResponse) {
        super(rawResponse);
    }

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        title = dataJSON.optString("title", "");
        url = dataJSON.optString("url", "");
    }
}
