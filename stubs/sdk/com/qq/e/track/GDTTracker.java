/*
 * Stand-in (stubs/sdk) for Tencent's GDT conversion tracker.
 * It sends nothing: init keeps its channel, activateApp and logEvent are kept in EVENTS.
 */
package com.qq.e.track;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTTracker {
    /** 收到的事件，按先后次序；activateApp 记为 "ACTIVATE_APP" */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    public static String channel;

    public static void init(Context context, String channel) {
        GDTTracker.channel = channel;
    }

    public static void activateApp(Context context) {
        EVENTS.add("ACTIVATE_APP");
    }

    public static void logEvent(Context context, String event) {
        EVENTS.add(event);
    }
}
