/*
 * Full-screen dialog for binding an account, showing a warning layout first and the bind form only
 * when showBindLayout is called. The result goes to the caller's callback, after which the dialog
 * dismisses itself.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.view.login.MrBindLayout;
import com.callaren.sdk.view.login.MrBindWarnLayout;

public class MrBindDialog extends MrBaseDialog {

    private Activity mAct;
    private MrCallback<ResponseBindData> mCallback;
    private MrBindLayout mBindLayout;

    private MrBindWarnLayout mrBindWarnLayout;
    /**
     * Remembered so the password field can be hidden in a bind layout that does not exist yet when
     * the caller asks.
     */
    private boolean isPasswordGone;


    public MrBindDialog(Activity act, MrCallback<ResponseBindData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;
        this.mCallback = callback;
        showBindWarnLayout();
    }

    private void showBindWarnLayout() {
        if(mrBindWarnLayout == null){
            mrBindWarnLayout = new MrBindWarnLayout(mAct, this);
        }
        mrBindWarnLayout.init();
    }

    @Override
    public void onBackPressed() {
        //不能通过返回键关闭
    }

    /**
     * Reports a cancel error to the caller, if there is a callback, then dismisses;
     * callbackOnSuccess passes the bind result instead.
     */
    public void callbackOnCancel() {
        if(mCallback != null) {
            mCallback.onFail(MrConstants.CANCEL_ERROR);
        }
        dismiss();
    }

    public void callbackOnSuccess(ResponseBindData responseBindData) {
        if(mCallback != null) {
            mCallback.onSuccess(responseBindData);
        }
        dismiss();
    }

    public void showBindLayout(){
        if(mBindLayout == null) {
            mBindLayout = new MrBindLayout(this, mAct);
        }
        // The layout is built once and re-initialised on every call, and only then is the stored
        // password flag applied.
        mBindLayout.init();
        if (isPasswordGone) {
            mBindLayout.setEditPasswordGone();
        }
    }

    /**
     * 隐藏绑定界面的密码输入框（绑定界面在提示之后才建立，在那时隐藏）
     */
    public void setEditPasswordGone(){
        isPasswordGone = true;
    }

}
