/*
 * Requests runtime permissions through XXPermissions and guides the user when they are refused.
 * requestPermissions calls callback.onPermissions once every permission is granted. An ordinary
 * denial shows an alert that either repeats the whole request or exits the game process. A
 * permanent denial opens GuidanceDialogFragment, which gets its data from static fields set by
 * showGotoSetting, names the denied permission groups and offers a jump to system settings. Each
 * time that fragment resumes it checks the permissions again, so it can report success and close
 * itself.
 */
package com.callaren.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.callaren.sdk.callback.MrPermsCallback;
import com.callaren.sdk.dialog.MrAlertDialog;
import com.callaren.sdk.utils.MrAppUtil;
import com.callaren.sdk.utils.permissions.OnPermission;
import com.callaren.sdk.utils.permissions.Permission;
import com.callaren.sdk.utils.permissions.XXPermissions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionGuidanceUtil {

    //直接申请权限结果回调
    public static void requestPermissions(Activity activity, String permissions[], MrPermsCallback callback) {
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Partial grants, where isAll is false, trigger no callback here.
                        if (isAll) {
                            //所有权限都允许
                            callback.onPermissions();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            //出现了永久拒绝的情况, 需要跳转到权限设置页面申请权限
                            GuidanceDialogFragment.showGotoSetting(activity, denied, callback);
                        } else {
                            //正常被拒绝的情况, 即可以继续请求权限
                            MrAlertDialog dialog = new MrAlertDialog(activity);
                            dialog.setContent("游戏运行需要一些必要的权限，请给予授权");
                            dialog.setTitle("权限申请");
                            dialog.setConfirmButton("确认", new MrAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(MrAlertDialog dialog) {
                                    dialog.dismiss();
                                    // Repeats the request with the full original array and the
                                    // same callback, so the loop continues until all are granted,
                                    // one is permanently denied or the user cancels.
                                    requestPermissions(activity, permissions, callback);
                                }
                            });
                            dialog.setCancelButton("取消", new MrAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(MrAlertDialog dialog) {
                                    dialog.dismiss();
                                    // Cancelling ends the game process rather than continuing
                                    // without the permissions.
                                    MrAppUtil.exitGameProcess(activity);
                                }
                            });
                            dialog.show();
                        }
                    }
                });
    }

    public static class GuidanceDialogFragment extends DialogFragment {
        /**
         * These are static so showGotoSetting can hand data to the instance the framework creates;
         * each new call overwrites the values for any fragment still showing.
         */
        private static List<String> permissions;
        private static MrPermsCallback callback;

        /**
         * Maps each denied permission to the first group key in Permission.permissionMap whose
         * array contains it and collects the keys in a HashSet, which drops duplicates. The
         * brackets of the set's toString are then stripped: two permissions in group "A" and one
         * in "B" give "A, B", in hash order. Permissions found in no group are left out, and an
         * empty set yields an empty string.
         */
        private String getPermissionNames() {
            Set<String> groupNames = new HashSet<String>();
            for (String permission : permissions) {
                for (Map.Entry<String, String[]> entry : Permission.permissionMap.entrySet()) {
                    List<String> groupPermissions = Arrays.asList(entry.getValue());
                    if (groupPermissions.contains(permission)) {
                        groupNames.add(entry.getKey());
                        break;
                    }
                }
            }
            return groupNames.toString().substring(1, groupNames.toString().length() - 1);
        }

        public static void showGotoSetting(Activity activity, List<String> permissions, MrPermsCallback callback) {
            GuidanceDialogFragment.permissions = permissions;
            GuidanceDialogFragment.callback = callback;

            GuidanceDialogFragment fragment = new GuidanceDialogFragment();
            fragment.setCancelable(false);  //不响应返回事件
            // Uses the activity's platform FragmentManager because this class extends
            // android.app.DialogFragment.
            fragment.show(activity.getFragmentManager(), "showGotoSetting");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final String names = getPermissionNames();
            final MrAlertDialog dialog = new MrAlertDialog(getActivity());
            // The text is built once, when the dialog is created, from the permissions stored at
            // that moment.
            dialog.setContent(names + "权限被拒绝，请前往设置－>权限管理，设置允许后才能正常运行游戏");
            dialog.setTitle("权限申请");
            dialog.setConfirmButton("去设置", new MrAlertDialog.OnClickListener() {
                @Override
                public void onClick(MrAlertDialog dialog) {
                    // This button does not dismiss the dialog, so it stays up and onResume can
                    // check the grants when the user comes back from settings.
                    XXPermissions.gotoPermissionSettings(getActivity());
                }
            });
            dialog.setCancelButton("取消", new MrAlertDialog.OnClickListener() {
                @Override
                public void onClick(MrAlertDialog dialog) {
                    dialog.dismiss();
                    MrAppUtil.exitGameProcess(getActivity());
                }
            });
            return dialog;
        }

        @Override
        public void onResume() {
            super.onResume();
            //检测到用户手动授权,调用onPermissions.
            if ((callback != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                // Returns at the first permission still denied, so onPermissions fires only when
                // every stored permission is now granted; below API 23 the whole check is skipped.
                for (String perm : permissions){
                    if (getActivity().checkSelfPermission(perm) == PackageManager.PERMISSION_DENIED){
                        return;
                    }
                }
                callback.onPermissions();
                // Closes the guidance dialog once the grants are confirmed, so the user needs no
                // further action.
                dismiss();
            }
        }
    }
}
