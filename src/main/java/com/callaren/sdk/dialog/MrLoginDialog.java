/*
 * Full-screen login dialog that hosts several layouts (account login, terms, forgotten password,
 * registration and save-account) and switches between them through its display methods. Each
 * layout is created on first use, kept in a field and re-initialised every time it is shown. The
 * layouts report back through callbackOnSuccess or callbackOnCancel, which notify the caller's
 * callback and close the dialog, and back presses are ignored.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.RandomIdUtil;
import com.callaren.sdk.view.login.MrForgetPwdLayout;
import com.callaren.sdk.view.login.MrNewLoginLayout;
import com.callaren.sdk.view.login.MrRegisterLayout;
import com.callaren.sdk.view.login.MrSaveAccountLayout;
import com.callaren.sdk.view.login.MrTermsLayout;

public class MrLoginDialog extends MrBaseDialog {

    private Activity mAct;
    private MrCallback<ResponseLoginData> mCallback;

    private MrNewLoginLayout newLoginLayout;
    private MrTermsLayout mR2TermsLayout;
    private MrForgetPwdLayout forgetPwdLayout;
    private MrRegisterLayout registerLayout;
    private MrSaveAccountLayout saveAccountLayout;

    public MrLoginDialog(Activity act, MrCallback<ResponseLoginData> callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;
        this.mCallback = callback;
        // The account-login layout is the first screen shown.
        init();
    }

    private void init() {
        displayNewLogin(MrNewLoginLayout.LoginType.ACCOUNT_LOGIN);
    }

    /**
     * 用户取消操作时
     */
    public void callbackOnCancel() {
        if(mCallback != null) {
            mCallback.onFail(MrConstants.CANCEL_ERROR);
        }
        dismiss();
    }

    /**
     * 用户登录成功时
     * @param responseLoginData
     */
    public void callbackOnSuccess(ResponseLoginData responseLoginData) {
        if(mCallback != null) {
            mCallback.onSuccess(responseLoginData);
        }
        dismiss();
    }

    @Override
    public void onBackPressed() {
        //登录界面不能返回
    }

    public void displayR2ForgetPwd() {
        if(forgetPwdLayout == null){
            forgetPwdLayout = new MrForgetPwdLayout(mAct, this);
        }
        forgetPwdLayout.init();
    }

    public void displayR2Terms(MrTermsLayout.TermsType flag) {
        if (this.mR2TermsLayout == null) {
            this.mR2TermsLayout = new MrTermsLayout(this, this.mAct);
        }
        // The flag is set before init and startUp, and all three run on every call.
        this.mR2TermsLayout.setFlag(flag);
        this.mR2TermsLayout.init();
        this.mR2TermsLayout.startUp();
    }

    /**
     * 显示注册界面
     */
    public void displayRegister() {
        if(registerLayout == null){
            registerLayout = new MrRegisterLayout(this, this.mAct);
        }
        registerLayout.init();

        // A fresh account id and password are generated on every call, so returning to this screen
        // offers new credentials.
        String mrId = RandomIdUtil.generateMrId();
        String pwd = RandomIdUtil.generateRandomId();
        registerLayout.displayAccount(mrId, pwd);
    }

    /**
     * 显示保存新账号界面
     */
    public void displaySaveAccount(ResponseLoginData loginData) {
        if(saveAccountLayout == null){
            // The login data is passed only when the layout is first built; later calls reuse that
            // layout with the data it got first.
            saveAccountLayout = new MrSaveAccountLayout(this.mAct, this, loginData);
        }
        saveAccountLayout.init();
    }

    public void displayNewLogin(MrNewLoginLayout.LoginType loginType) {
        if (newLoginLayout == null) {
            newLoginLayout = new MrNewLoginLayout(this, this.mAct);
        }
        // init runs before setShowType, so the requested login type is applied to the freshly
        // initialised layout.
        newLoginLayout.init();
        newLoginLayout.setShowType(loginType);
    }
}
