/*
 * Reads update details from the data object: is_force_update as an int defaulting to 0, and url,
 * content, file_md5 and file_size as strings defaulting to "".
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseUpdateInfo extends ResponseData {

    private int forceUpdate;
    private String url;
    private String content;
    private String fileMd5;
    private String fileSize;

    public ResponseUpdateInfo(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        forceUpdate = dataJSON.optInt("is_force_update", 0);
        url = dataJSON.optString("url", "");
        content = dataJSON.optString("content", "");
        fileMd5 = dataJSON.optString("file_md5", "");
        // fileSize keeps the text the server sent and is not converted to a number.
        fileSize = dataJSON.optString("file_size", "");
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileSize() {
        return fileSize;
    }
}
