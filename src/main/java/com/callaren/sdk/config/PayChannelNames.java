/*
 * Maps channel id strings "1", "2" and "3" to channel names through a static map filled once at
 * class load, and returns an empty string for any other id, including null.
 */
package com.callaren.sdk.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 1表示nowpay  2表示alipay  3表示swxpay
 */

public class PayChannelNames {

    private static Map<String, String> channelNames = new HashMap<String, String>();

    static {
        channelNames.put("1", "nowpay");
        channelNames.put("2", "alipay");
        channelNames.put("3", "swxpay");
    }

    public static String getChannelName(String channelId) {

        if (channelNames.containsKey(channelId)) {
            return channelNames.get(channelId);
        }
        return "";
    }
}
