/*
 * Click handler that opens the permission settings screen for whichever activity hosts the
 * guidance dialog fragment passed to its constructor.
 */
package com.callaren.common.utils;

import android.view.View;

import com.callaren.sdk.utils.permissions.XXPermissions;

class GotoSettingsClickListener implements View.OnClickListener {
    final PermissionGuidanceUtil.GuidanceDialogFragment fragment;
    GotoSettingsClickListener(PermissionGuidanceUtil.GuidanceDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(View v) {
            // The activity is looked up at click time rather than at construction, so it follows
            // the fragment's current host.
            XXPermissions.gotoPermissionSettings(fragment.getActivity());
    }
}
