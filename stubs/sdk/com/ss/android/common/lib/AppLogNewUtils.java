/*
 * Stand-in (stubs/sdk) for TouTiao AppLog's event call.
 * It sends nothing: each event is kept in EVENTS as "name" or "name {json params}".
 */
package com.ss.android.common.lib;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLogNewUtils {
    /** 收到的事件，按先后次序（TeaAgent 与 EventUtils 也记在这里） */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onEventV3(String event, JSONObject params) {
        EVENTS.add(params == null ? event : event + " " + params);
    }
}
