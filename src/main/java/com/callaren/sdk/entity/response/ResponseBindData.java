/*
 * Reads username and phone from a binding reply's data object, each defaulting to "" when its key
 * is absent.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseBindData extends ResponseData {

    private String mUsername;
    private String mPhone;


    public ResponseBindData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // Both fields stay null when the reply has no data object, since parseData is then never
        // called.
        mUsername = dataJSON.optString("username", "");
        mPhone = dataJSON.optString("phone", "");
    }

    public String getPhone() {
        return mPhone;
    }

    public String getUsername() {
        return mUsername;
    }
}
