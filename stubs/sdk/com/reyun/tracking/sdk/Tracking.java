/*
 * Stand-in (stubs/sdk) for ReYun's attribution tracking SDK.
 * It sends nothing: init keeps its app key and channel id, each event is kept in EVENTS.
 */
package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracking {
    /** 收到的事件，按先后次序："name"、"register accountId"、"payment txId payType currency amount" */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    public static String appKey;
    public static String channelId;

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Tracking.appKey = appKey;
        Tracking.channelId = channelId;
    }

    public static void setEvent(String eventName) {
        EVENTS.add(eventName);
    }

    public static void setRegisterWithAccountID(String accountId) {
        EVENTS.add("register " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType,
                                  float currencyAmount) {
        EVENTS.add("payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
    }
}
