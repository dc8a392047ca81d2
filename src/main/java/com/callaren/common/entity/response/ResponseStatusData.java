/*
 * Reads a single integer status from a response's data object for getStatus.
 */
package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 只含 status 字段的响应
 */
public class ResponseStatusData extends ResponseData {

    private int status;

    public ResponseStatusData(String result) {
        super(result);
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void parseData(JSONObject data) {
        // optInt with no fallback gives 0 when "status" is absent or not numeric, so a real 0
        // cannot be told apart from a missing field.
        status = data.optInt("status");
    }
}
