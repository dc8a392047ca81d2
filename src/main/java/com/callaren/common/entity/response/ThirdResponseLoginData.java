/*
 * Extends the shared login response with one extra flag, isNeedUpBind, kept as a string.
 */
package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseLoginData;

import org.json.JSONObject;

public class ThirdResponseLoginData extends ResponseLoginData {

    private String mIsNeedUpBind;

    public ThirdResponseLoginData(String result) {
        super(result);
    }

    public String getNeedUpBind() {
        return mIsNeedUpBind;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The parent's parseData runs first so the common login fields are filled. A missing
        // isNeedUpBind then reads as "0" rather than null.
        super.parseData(data);
        mIsNeedUpBind = data.optString("isNeedUpBind", "0");
    }
}
