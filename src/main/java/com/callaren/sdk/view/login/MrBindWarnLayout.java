/*
 * Shows a warning screen in the bind dialog with two choices: continuing the game dismisses the
 * dialog, and binding a phone asks the dialog to show its bind layout. init must run first,
 * because it sets the dialog's content and finds the two buttons that onClick compares against.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.utils.ResourceUtil;

public class MrBindWarnLayout implements View.OnClickListener {

    private Activity act;

    private MrBindDialog mrBindDialog;

    private Button mContinueGame;
    private Button mBindPhone;

    public MrBindWarnLayout(Activity act, MrBindDialog mrBindDialog) {
        this.act = act;
        this.mrBindDialog = mrBindDialog;
    }

    /**
     * Layout and button ids are looked up by name on every call.
     */
    public void init() {
        int viewId = ResourceUtil.getLayoutIdentifier(act, "mr_bind_warn");
        mrBindDialog.setContentView(viewId);
        int contId = ResourceUtil.getIdIdentifier(act, "mr_continue_game_btn");
        mContinueGame = (Button)mrBindDialog.findViewById(contId);
        int bindId = ResourceUtil.getIdIdentifier(act, "mr_go_to_bind_phone_btn");
        mBindPhone = (Button)mrBindDialog.findViewById(bindId);
        mContinueGame.setOnClickListener(this);
        mBindPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == mContinueGame) {
            mrBindDialog.dismiss();
        } else if(v == mBindPhone) {
            //to bind layout
            mrBindDialog.showBindLayout();
        }
    }
}
