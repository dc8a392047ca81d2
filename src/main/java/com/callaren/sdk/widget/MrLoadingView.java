/*
 * Shows a modal, transparent dialog that holds only a centred indeterminate ProgressBar, styled by
 * a named style resource unless a theme is passed in. Touches outside it do not cancel it, and it
 * dismisses itself as soon as its window loses focus.
 */
package com.callaren.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.callaren.sdk.utils.ResourceUtil;

public class MrLoadingView extends Dialog {

    public MrLoadingView(Activity context) {
        super(context, ResourceUtil.getStyleIdentifier(context, "loadingDialogStyle"));
        // The views are built with the application context, while the dialog window itself is
        // bound to the Activity.
        initView(context.getApplicationContext());
    }

    public MrLoadingView(Activity context, int theme) {
        super(context, theme);
        initView(context.getApplicationContext());
    }

    private void initView(Context context) {
        setCanceledOnTouchOutside(false);
        FrameLayout parent = new FrameLayout(context);
        parent.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        parent.addView(new ProgressBar(context), params);

        setContentView(parent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any loss of focus closes the dialog, for example when another window comes in front of
        // it.
        if (!hasFocus) {
            dismiss();
        }
    }
}
