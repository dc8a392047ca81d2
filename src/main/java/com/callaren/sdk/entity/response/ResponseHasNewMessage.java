/*
 * Reads one integer flag from the data object under the MrConstants._HAS_NEW_MESSAGE key. It is 0
 * when the key is missing or not numeric, or when the reply has no data.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.config.MrConstants;

import org.json.JSONObject;

public class ResponseHasNewMessage extends ResponseData {
    public ResponseHasNewMessage(String rawResponse) {
        super(rawResponse);
    }

    private int hasNewMessage;

    public int getHasNewMessage() {
        return hasNewMessage;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        hasNewMessage = dataJSON.optInt(MrConstants._HAS_NEW_MESSAGE, 0);
    }


}
