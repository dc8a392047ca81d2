/*
 * Parses the cno, price and productName of a payment response into strings for the getters.
 */
package com.callaren.common.entity.response;

import com.callaren.sdk.entity.response.ResponseData;

import org.json.JSONObject;

public class ThirdResponsePayData extends ResponseData {

    private String cno;
    private String price;
    private String productName;

    public ThirdResponsePayData(String result) {
        super(result);
    }

    public String getCno() {
        return cno;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each field falls back to "" when absent, so callers see empty strings rather than null
        // after parsing. price stays text and is not parsed as a number here.
        cno = data.optString("cno", "");
        price = data.optString("price", "");
        productName = data.optString("productName", "");
    }
}
