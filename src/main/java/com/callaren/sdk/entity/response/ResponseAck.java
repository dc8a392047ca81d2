/*
 * Reply type used only for the code, msg, time and sign that ResponseData reads; nothing more is
 * read from data.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseAck extends ResponseData {

    public ResponseAck(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }
}
