/*
 * Turns a reply's data object into an account record of rid, username and phone. ResponseData's
 * constructor calls parseData, so each getter is "" when its key is absent and null when the reply
 * has no data object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

/**
 * 游戏账户信息
 *
 */
public class ResponseAccountInfo extends ResponseData {
    public ResponseAccountInfo(String rawResponse) {
        super(rawResponse);
    }

    private String rid;
    private String username;
    private String phone;

    public String getRid() {
        return rid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        rid = dataJSON.optString("rid", "");
        username = dataJSON.optString("username", "");
        phone = dataJSON.optString("phone", "");
    }
}
