/*
 * Stand-in (stubs/sdk) for Tencent's GDT user-action SDK (ad conversion events).
 * It sends nothing: each action is kept in EVENTS as "NAME" or "NAME {json params}".
 */
package com.qq.gdt.action;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    /** 收到的行为，按先后次序 */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void logAction(String actionType) {
        EVENTS.add(actionType);
    }

    public static void logAction(String actionType, JSONObject params) {
        EVENTS.add(params == null ? actionType : actionType + " " + params);
    }
}
