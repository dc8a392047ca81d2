/*
 * Reads tradeNo as a string and the isVerify key into verify as an int. verify is 0 when that key
 * is missing or non-numeric.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseTradeVerify extends ResponseData {

    public ResponseTradeVerify(String rawResponse) {
        super(rawResponse);
    }

    private String tradeNo;
    private int verify;

    public String getTradeNo() {
        return tradeNo;
    }

    public int getVerify() {
        return verify;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        tradeNo = dataJSON.optString("tradeNo");
        verify = dataJSON.optInt("isVerify");
    }
}
