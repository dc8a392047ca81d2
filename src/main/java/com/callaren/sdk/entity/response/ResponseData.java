/*
 * Base of every reply type here: the constructor parses the raw JSON once into code, msg and the
 * data object with its time and sign. It then passes that object to the subclass's parseData, and
 * validateSign can check the data against its sign afterwards.
 */
package com.callaren.sdk.entity.response;

import android.text.TextUtils;

import com.callaren.sdk.utils.DigestUtil;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.MrRequestMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务器返回值的统一解析
 *
 */
public abstract class ResponseData {

    private String mRawResponse;

    /**
     * code 默认 -1
     */
    private int mCode = -1;
    private String mMsg;
    private JSONObject mDataJSON;
    private String mTime;
    private String mSign;

    public ResponseData(String rawResponse) {
        mRawResponse = rawResponse;
        // parseData runs inside this superclass constructor, before subclass field initializers
        // run, so a subclass field given an initializer would overwrite the parsed value.
        parseRawResponse(mRawResponse);
    }

    /**
     * 解析整个信息 包括code msg data
     */
    private void parseRawResponse(String rawResponse) {
        // Any exception, including one thrown by a subclass's parseData, is caught here. Fields
        // already set keep their values, and unparseable text leaves code -1 and data null.
        try {
            JSONObject rawJSON = new JSONObject(rawResponse);

            mCode = rawJSON.optInt("code", -1);
            mMsg = rawJSON.optString("msg", "");

            mDataJSON = rawJSON.optJSONObject("data");
            if (mDataJSON == null) {
                return;
            }

            mTime = mDataJSON.optString("time", "");
            mSign = mDataJSON.optString("sign", "");
            parseData(mDataJSON);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getCode() {
        return mCode;
    }

    public JSONObject getDataJSON() {
        return mDataJSON;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getRawResponse() {
        return mRawResponse;
    }

    public String getSign() {
        return mSign;
    }

    public String getTime() {
        return mTime;
    }

    /**
     * 解析具体信息
     */
    protected abstract void parseData(JSONObject dataJSON);

    public boolean validateSign() {
        if (mDataJSON == null) {
            MrLogger.logError("the data of response is null, so no need to validate sign");
            // This branch also passes a reply whose text failed to parse, because data is then
            // null.
            return true;
        }

        if (TextUtils.isEmpty(mSign)) {
            return false;
        }

        Iterator<String> it = mDataJSON.keys();
        MrRequestMap map = new MrRequestMap();
        while (it.hasNext()) {
            String key = it.next();
            if (!"sign".equals(key)) {
                map.put(key, mDataJSON.optString(key, ""));
            }
        }

        // Keys are sorted in natural String order and only their values are joined. The fixed key
        // is then appended and the result is MD5-hashed; for example, {"b":"2","a":"1","sign":"x"}
        // hashes "12" followed by the key.
        List<String> keyList = new ArrayList<String>(map.keySet());
        Collections.sort(keyList);
        String stringSignTemp = "";
        for (String key : keyList) {
            stringSignTemp += map.get(key);
        }

        stringSignTemp += "SIGN_KEY_PLACEHOLDER";
        stringSignTemp = DigestUtil.md5HexOfString(stringSignTemp);

        boolean result = mSign.equals(stringSignTemp);
        MrLogger.logDebug(result ? "validate sign successfully" : "validate sign failed");
        return result;
    }

}
