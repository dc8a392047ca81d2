/*
 * Reads one message's id, type, title, content and creation time from the data object, using the
 * key names held in MrConstants.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.config.MrConstants;

import org.json.JSONObject;

public class ResponseMessageDetail extends ResponseData {

    public ResponseMessageDetail(String rawResponse) {
        super(rawResponse);
    }

    private String title;
    private int messageId;
    private int messageType;
    private String content;
    private long createTime;

    public String getTitle() {
        return title;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // optInt and optLong without a fallback give 0 for a missing or non-numeric key, while
        // title and content fall back to "". All stay at 0 or null for a reply without data.
        messageId = dataJSON.optInt(MrConstants._MESSAGE_ID);
        messageType = dataJSON.optInt(MrConstants._MESSAGE_TYPE);
        title = dataJSON.optString(MrConstants._MESSAGE_TITLE, "");
        content = dataJSON.optString(MrConstants._MESSAGE_CONTENT, "");
        createTime = dataJSON.optLong(MrConstants._MESSAGE_CREATETIME);
    }
}
