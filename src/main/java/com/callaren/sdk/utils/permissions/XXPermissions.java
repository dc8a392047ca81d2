/*
 * Checks and requests runtime permissions. with() and permission() collect names. request()
 * answers at once when every name is already granted; otherwise it adds a headless
 * PermissionFragment carrying the names and the callback. The fragment starts the system request
 * in onCreate, sorts the answer into granted and denied lists, calls OnPermission and removes
 * itself. Its fields are set before the transaction commits, so they are in place when onCreate
 * runs. A copy the system recreates has neither field set and removes itself.
 */
package com.callaren.sdk.utils.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限申请。结果经一个无界面的 Fragment 回到调用方，Activity 不必重写 onRequestPermissionsResult。
 */
public final class XXPermissions {
    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<String>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        // Names are appended as given, so calling permission() twice adds both sets and keeps a
        // repeated name twice.
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        // Below API 23 this check is always true, so the callback fires synchronously with all set
        // to true and no fragment is added.
        if (isHasPermission(mActivity, mPermissions.toArray(new String[0]))) {
            callback.hasPermission(new ArrayList<String>(mPermissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = mPermissions.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the request go out even after the activity has saved its
        // state; the answer then arrives later, from the fragment.
        mActivity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    /**
     * @return 所给权限是否全部已授予（6.0 以下安装即授予）
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 发起申请并接收结果，完成后移除自己
     */
    public static final class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5850;
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // 被系统重建时已没有调用方
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            // Becomes true if any denied permission no longer offers a rationale; the flags are
            // OR-ed, so one such permission is enough.
            boolean quick = false;
            // 申请被打断时 grantResults 为空，全部按普通拒绝处理
            for (int i = 0; i < permissions.length; i++) {
                // Results are matched by position against the names stored in the fragment, not
                // against perms.
                if (i >= grantResults.length) {
                    denied.add(permissions[i]);
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // 拒绝后系统不再给说明的机会，即勾选了“不再询问”
                    quick |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            // The callback is cleared before the fragment is removed, so a second delivery of a
            // result stops at the null check above.
            OnPermission result = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // With CAMERA and STORAGE asked and only CAMERA granted, hasPermission([CAMERA],
            // false) runs first, then noPermission([STORAGE], quick); when nothing is granted,
            // only noPermission runs.
            if (denied.isEmpty()) {
                result.hasPermission(granted, true);
            } else {
                if (!granted.isEmpty()) {
                    result.hasPermission(granted, false);
                }
                result.noPermission(denied, quick);
            }
        }
    }
}
