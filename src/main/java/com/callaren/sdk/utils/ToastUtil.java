/*
 * Shows short toasts from a string resource named at run time, optionally followed by ", " and
 * extra text, or from a raw message. An unknown resource name resolves to id 0, and getString then
 * throws Resources.NotFoundException.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context cxt, String resIdName) {
        int resId = ResourceUtil.getStringIdentifer(cxt, resIdName);
        String str = cxt.getResources().getString(resId);
        Toast.makeText(cxt, str, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context cxt, String resIdName, String appendInfo) {
        int resId = ResourceUtil.getStringIdentifer(cxt, resIdName);
        String str = cxt.getResources().getString(resId);
        str += ", " + appendInfo;
        Toast.makeText(cxt, str, Toast.LENGTH_SHORT).show();
    }

    public static void showRawMsg(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
