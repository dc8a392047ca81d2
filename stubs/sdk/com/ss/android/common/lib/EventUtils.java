/*
 * Stand-in (stubs/sdk) for TouTiao AppLog's preset events: each becomes an AppLogNewUtils.onEventV3
 * event ("register", "purchase") with its values as params. A null value is left out.
 */
package com.ss.android.common.lib;

import org.json.JSONException;
import org.json.JSONObject;

public class EventUtils {

    public static void setRegister(String method, boolean isSuccess) {
        try {
            AppLogNewUtils.onEventV3("register", new JSONObject()
                    .put("method", method).put("is_success", isSuccess));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setPurchase(String contentType, String contentName, String contentId,
                                   int contentNumber, String paymentChannel, String currency,
                                   boolean isSuccess, int currencyAmount) {
        try {
            AppLogNewUtils.onEventV3("purchase", new JSONObject()
                    .put("content_type", contentType).put("content_name", contentName)
                    .put("content_id", contentId).put("content_number", contentNumber)
                    .put("payment_channel", paymentChannel).put("currency", currency)
                    .put("is_success", isSuccess).put("currency_amount", currencyAmount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
