/*
 * Reads a login reply's data object into strings for token, rid, username, vsign, isnew, usertype,
 * phone and isrt, each "" when absent. isNew and isRT turn their flags into booleans.
 */
package com.callaren.sdk.entity.response;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 登录返回
 *
 */
public class ResponseLoginData extends ResponseData {
    private String mToken;
    private String mUid;
    private String mUsername;
    private String mVsign;
    private String mIsNew;
    private String mUserType;
    private String mPhone;
    private String mIsRT;

    public ResponseLoginData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        mToken = dataJSON.optString("token", "");
        // The user id is taken from the rid key, so getUid returns the server's rid.
        mUid = dataJSON.optString("rid", "");
        mUsername = dataJSON.optString("username", "");
        mVsign = dataJSON.optString("vsign", "");
        mIsNew = dataJSON.optString("isnew", "");
        mUserType = dataJSON.optString("usertype", "");
        mPhone = dataJSON.optString("phone", "");
        mIsRT = dataJSON.optString("isrt", "");
        // An empty token becomes "1", so getLoginToken is non-empty whenever data was present;
        // without a data object it stays null.
        if (TextUtils.isEmpty(mToken)) {
            mToken = "1";
        }
    }

    public String getLoginToken() {
        return mToken;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getUid() {
        return mUid;
    }

    public String getUserType() {
        return mUserType;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getVsign() {
        return mVsign;
    }

    public boolean isNew() {
        // True only for exactly "1"; values such as "true", "01" or "" give false.
        return "1".equals(mIsNew) ? true : false;
    }

    public boolean isRT() { return "1".equals(mIsRT) ? true: false;}
}
