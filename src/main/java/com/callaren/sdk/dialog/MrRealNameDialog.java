/*
 * Full-screen translucent dialog whose content comes from a real-name authentication layout; the
 * constructor builds that layout with the activity and this dialog, then calls its init at once.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.view.login.MrRealNameAuthenticationLayout;

public class MrRealNameDialog extends MrBaseDialog{
    private Activity mAct;
    private MrRealNameAuthenticationLayout mrRealNameAuthenticationLayout;
    public MrRealNameDialog(Activity act) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;
        if (mrRealNameAuthenticationLayout == null) {
            mrRealNameAuthenticationLayout = new MrRealNameAuthenticationLayout(mAct,this);
        }
        mrRealNameAuthenticationLayout.init();
    }
}
