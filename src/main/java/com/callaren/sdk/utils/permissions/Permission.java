/*
 * Maps user-facing permission-group labels to the Android permission names in each group, so
 * denied permissions can be named by group.
 */
package com.callaren.sdk.utils.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Permission {

    /**
     * 权限组名称 -> 组内权限，用于向用户说明哪些权限被拒绝
     */
    public static final Map<String, String[]> permissionMap = new LinkedHashMap<String, String[]>();

    static {
        // LinkedHashMap iterates in insertion order, so groups are listed in the order they are
        // put here. Each permission appears in only one group.
        permissionMap.put("存储", new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        permissionMap.put("电话", new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"});
        permissionMap.put("相机", new String[]{"android.permission.CAMERA"});
        permissionMap.put("位置", new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
        permissionMap.put("麦克风", new String[]{"android.permission.RECORD_AUDIO"});
    }
}
