/*
 * Reads the value under the MrConstants._WX_CODE key and removes every backslash character, so a
 * text of x\y becomes xy. A missing key gives "".
 */
package com.callaren.sdk.entity.response;

import com.callaren.sdk.config.MrConstants;

import org.json.JSONObject;

/**
 * wxCode
 *
 */
public class ResponseWxCode extends ResponseData {

    public ResponseWxCode(String rawResponse) {
        super(rawResponse);
    }

    private String wxCode;

    public String getWxCode() {
        return wxCode;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        wxCode = dataJSON.optString(MrConstants._WX_CODE).replace("\\", "");
    }
}
