/*
 * Full-screen translucent dialog that shows the layout named mr_splash_dialog_layout, resolved by
 * name at run time; the one-argument constructor only supplies the default theme to the other
 * constructor.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.utils.ResourceUtil;

public class MrSplashDialog extends MrBaseDialog {

    private Activity mAct;
    public MrSplashDialog(Activity act){
        this(act,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
    public MrSplashDialog(Activity act, int themeResId) {
        super(act, themeResId);
        this.mAct = act;
        int layoutIdentifier = ResourceUtil.getLayoutIdentifier(mAct,"mr_splash_dialog_layout");
        setContentView(layoutIdentifier);
    }
}
