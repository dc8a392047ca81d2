/*
 * Holds the phone read from a reply's data object: "" when the key is absent, null when the reply
 * carries no data object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseBoundPhone extends ResponseData {
    public ResponseBoundPhone(String rawResponse) {
        super(rawResponse);
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        phone = dataJSON.optString("phone", "");
    }
}
