/*
 * Permission gate shown as a DialogFragment: handlePermission checks the storage-write and
 * phone-state permissions, calling the callback at once when both are held and otherwise showing
 * an explanation dialog. Cancel exits the game process, and confirm opens the system permission
 * settings. When the fragment resumes after the user comes back, it checks again and, if both are
 * now granted, dismisses itself and calls the callback. A copy restored by the system without a
 * callback closes itself in onCreate.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.utils.MrAppUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.permissions.XXPermissions;

/**
 * Description: The dialog for Android6.0 permission
 */
public class MrPermissionDialog extends DialogFragment {

    /**
     * The target's callback
     */
    private MrCallback<Void> mrCallback;
    /**
     * The Activity context
     */
    Context context;
    /**
     * Set only when handlePermission shows the dialog, so onResume rechecks only for a dialog
     * opened that way.
     */
    private boolean isShowed;

    private boolean checkMrNecessaryPermissions() {
        return XXPermissions.isHasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
    }

    /**
     * 检查权限后再执行相关操作，如果权限不满足则弹出权限对话框
     * @param act
     * @param callback
     */
    public void handlePermission(Context act, MrCallback<Void> callback) {
        this.context = act;
        this.mrCallback = callback;
        // When both permissions are already held, the fragment is never shown and the callback
        // runs synchronously.
        if (checkMrNecessaryPermissions()) {
            mrCallback.onSuccess(null);
        } else{
            isShowed = true;
            // The context must be an Activity here, since the cast supplies the fragment manager.
            show(((Activity)act).getFragmentManager(), "MrDialogFragment");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy that the system restores has lost its callback; the activity's own init asks anew.
        if (mrCallback == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is replaced with the hosting activity, and the click handlers below use it.
        context = getActivity();
        View rootView = inflater.inflate(ResourceUtil.getLayoutRes(context, "mr_permission_dialog"), null);

        TextView textView = rootView.findViewById(ResourceUtil.getIdIdentifier(context, "mr_permission_dialog_msg"));
        // The explanation string is a format whose placeholder is filled with the app name.
        textView.setText(String.format(ResourceUtil.getStringValue(context, "r2_permission_explain"), ResourceUtil.getStringValue(context, "app_name")));

        TextView cancel = rootView.findViewById(ResourceUtil.getIdIdentifier(context, "mr_permission_dialog_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MrAppUtil.exitGameProcess(context);
            }
        });

        TextView confirm = rootView.findViewById(ResourceUtil.getIdIdentifier(context, "mr_permission_dialog_confirm"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.gotoPermissionSettings(context);
            }
        });

        // Not cancelable, so back or an outside tap cannot close the dialog without a choice.
        setCancelable(false);
        // A transparent window background lets only the layout's own drawing show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        if(isShowed){
            // Coming back from the settings screen resumes the fragment, and that is when a new
            // grant can be seen.
            if(checkMrNecessaryPermissions()){
                dismiss();
                mrCallback.onSuccess(null);
            }
        }
    }
}
