/*
 * Reads four switch flags (isLoginOpen, isGiftOpen, isFloatOpen, isCenterOpen), a floatName and a
 * logo value from the data object. Each int defaults to 0 and floatName defaults to "".
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseSwitchConfig extends ResponseData {
    public int getLoginOpen() {
        return loginOpen;
    }

    /**
     * Lets a caller override the parsed login flag after construction.
     */
    public void setLoginOpen(int loginOpen) {
        this.loginOpen = loginOpen;
    }

    public int getGiftOpen() {
        return giftOpen;
    }

    public int getFloatOpen() {
        return floatOpen;
    }

    public int getCenterOpen() {
        return centerOpen;
    }

    public int getLogo() {
        return logo;
    }

    private int loginOpen;
    private int giftOpen;
    private int floatOpen;
    private int centerOpen;

    public String getFloatName() {
        return floatName;
    }

    private String floatName;
    private int logo;

    public ResponseSwitchConfig(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // Every int also stays 0 when the reply has no data object, which cannot be told apart
        // from missing keys.
        loginOpen = dataJSON.optInt("isLoginOpen", 0);
        giftOpen = dataJSON.optInt("isGiftOpen", 0);
        floatOpen = dataJSON.optInt("isFloatOpen", 0);
        centerOpen = dataJSON.optInt("isCenterOpen", 0);
        floatName = dataJSON.optString("floatName", "");
        logo = dataJSON.optInt("logo", 0);
    }
}
