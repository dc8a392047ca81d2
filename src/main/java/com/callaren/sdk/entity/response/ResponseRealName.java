/*
 * Reads a real-name reply's state as an int, and fullname and idcardnum as strings, from the data
 * object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseRealName extends ResponseData {
    public ResponseRealName(String rawResponse) {
        super(rawResponse);
    }

    private int state;
    private String fullname;
    private String idcardnum;

    public int getState() {
        return state;
    }

    public String getFullname() {
        return fullname;
    }

    public String getIdcardnum() {
        return idcardnum;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // With no fallback given, optInt yields 0 and optString yields "" for a missing key.
        state = dataJSON.optInt("state");
        fullname = dataJSON.optString("fullname");
        idcardnum = dataJSON.optString("idcardnum");
    }
}
