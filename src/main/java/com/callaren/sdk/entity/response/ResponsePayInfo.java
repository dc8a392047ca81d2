/*
 * Reads cno, channel, paycode and paydata from the data object as strings, each "" when absent and
 * null when the reply has no data object. paydata is kept as raw text and is not parsed further.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponsePayInfo extends ResponseData {

    public ResponsePayInfo(String rawResponse) {
        super(rawResponse);
    }

    private String cno;
    private String channel;
    private String paycode;
    private String paydata;

    public String getCno() {
        return cno;
    }

    public String getChannel() {
        return channel;
    }

    public String getPaycode() {
        return paycode;
    }

    public String getPaydata() {
        return paydata;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        cno = dataJSON.optString("cno", "");
        channel = dataJSON.optString("channel", "");
        paycode = dataJSON.optString("paycode", "");
        paydata = dataJSON.optString("paydata", "");
    }
}
