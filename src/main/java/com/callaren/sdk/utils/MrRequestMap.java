/*
 * HashMap whose put skips null or empty values; a skipped put returns "" and leaves any earlier
 * value for the key in place.
 */
package com.callaren.sdk.utils;

import android.text.TextUtils;

import java.util.HashMap;

public class MrRequestMap extends HashMap<String, String> {
    // 为了兼容java.io.Serializable
    private static final long serialVersionUID = -3073485774082181645L;

    @Override
    public String put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        }

        return "";
    }
}
