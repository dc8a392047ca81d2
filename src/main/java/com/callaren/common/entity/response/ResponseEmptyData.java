/*
 * Stands for a response with no business fields: parseData ignores the data object, so only what
 * the ResponseData parent keeps is available.
 */
package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 不含业务字段的响应
 */
public class ResponseEmptyData extends ResponseData {

    public ResponseEmptyData(String result) {
        super(result);
    }

    @Override
    protected void parseData(JSONObject data) {

    }
}
