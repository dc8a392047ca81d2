/*
 * Reads tradeNo and mobileName from the data object. optString without a fallback returns "" for a
 * missing key, and both stay null when the reply has no data.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseTradeInfo extends ResponseData {

    public ResponseTradeInfo(String rawResponse) {
        super(rawResponse);
    }

    private String tradeNo;
    private String mobileName;

    public String getMobileName() {
        return mobileName;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        tradeNo = dataJSON.optString("tradeNo");
        mobileName = dataJSON.optString("mobileName");
    }
}
