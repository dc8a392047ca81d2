/*
 * Turns the array under MrConstants._MESSAGE_LIST into OrderInfo objects, one per element in array
 * order, copying each element's id, type, title, digest, read flag and creation time.
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.OrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseMessageList extends ResponseData {
    public ResponseMessageList(String rawResponse) {
        super(rawResponse);
    }

    List<OrderInfo> messages;

    public List<OrderInfo> getMessages() {
        return messages;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        JSONArray array = dataJSON.optJSONArray(MrConstants._MESSAGE_LIST);
        // The list is created before the array check, so data without the array yields an empty
        // list. A reply with no data object leaves messages null.
        messages = new ArrayList<>();
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // A non-object element gives null here and the next call throws; ResponseData catches
            // it, so the entries added before that element remain.
            JSONObject o = array.optJSONObject(i);
            OrderInfo msg = new OrderInfo();
            msg.setMessageId(o.optInt(MrConstants._MESSAGE_ID));
            msg.setMessageType(o.optInt(MrConstants._MESSAGE_TYPE));
            msg.setTitle(o.optString(MrConstants._MESSAGE_TITLE));
            msg.setDigest(o.optString(MrConstants._MESSAGE_DIGEST));
            msg.setIsRead(o.optInt(MrConstants._MESSAGE_ISREAD));
            msg.setCreateTime(o.optLong(MrConstants._MESSAGE_CREATETIME));
            messages.add(msg);
        }
    }
}
