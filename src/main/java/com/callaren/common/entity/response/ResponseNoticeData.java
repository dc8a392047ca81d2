/*
 * Holds a notice read from a response: parseData fills the id and content fields from the JSON
 * data object it receives, and the two getters return them.
 */
package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

public class ResponseNoticeData extends ResponseData {

    private String noticeId;
    private String noticeContent;

    public ResponseNoticeData(String result) {
        super(result);
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    @Override
    protected void parseData(JSONObject data) {
        // optString with "" means a missing id or content becomes an empty string, not null.
        // Before parseData runs, both getters return null.
        noticeId = data.optString("id", "");
        noticeContent = data.optString("content", "");
    }
}
