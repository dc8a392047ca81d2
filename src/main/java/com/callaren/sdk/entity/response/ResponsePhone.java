/*
 * Holds the phone number from the data object: "" when the key is absent, null when the reply has
 * no data object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

/**
 * 获取手机号
 *
 */
public class ResponsePhone extends ResponseData {

    private String phone;

    public ResponsePhone(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        phone = dataJSON.optString("phone", "");
    }

    public String getPhone() {
        return phone;
    }
}
