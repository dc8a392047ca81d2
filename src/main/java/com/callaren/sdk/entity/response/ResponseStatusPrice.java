/*
 * Reads an integer status and a price from the data object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseStatusPrice extends ResponseData {
    public ResponseStatusPrice(String rawResponse) {
        super(rawResponse);
    }

    private int status;
    private int price;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        status = dataJSON.optInt("status");
        // The price text is parsed and truncated toward zero, so "12.9" gives 12. A missing or
        // non-numeric price throws; ResponseData catches it, price stays 0 and status keeps its
        // value.
        price = (int) Double.parseDouble(dataJSON.optString("price"));
    }
}
