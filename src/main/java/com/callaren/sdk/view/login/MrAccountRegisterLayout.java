/*
 * Drives the account-registration screen inside a login dialog. It puts its layout into the
 * dialog, finds the username, password, terms and navigation views, and checks input both when a
 * field loses focus and when the register button is pressed. Valid input goes to
 * AccountRegisterPresent, which reports back through onPresentSuccess, handing the login data to
 * the dialog, or through onPresentError, which turns error codes into field errors or toasts.
 * Field text, error key and focus live in two State objects: saveState fills them before switching
 * to the terms screen, and restoreState writes them back into the views when initView runs again.
 * initView must run before displayAccount or any focus callback, since both use the views and
 * states it sets up.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.AccountRegisterPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPasswordView;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTermView;
import com.callaren.sdk.widget.MrTitleView;

public class MrAccountRegisterLayout extends MrBaseLayout implements MrEditTextView.OnEtFocusChangeListener, MrTermView.OnClickTermListener {

    /**
     * Layout id looked up by name on the first initView and cached; zero means it has not been
     * resolved yet.
     */
    private int mLayoutId;
    /**
     * R2注册账号界面
     */
    private MrTitleView mBackMrTitleView;
    private MrEditTextView mUsernameR2EtView;
    private MrEditPasswordView mPwdR2EtView;
    private MrTermView mMrTermView;
    private Button mRegisterBtn;

    private TextView mHasAccoutTv;
    private TextView mPhoneRegTv;

    /**
     * 保存数据状态
     */
    private MrEditTextView.State mUsernameState;
    private MrEditPasswordView.State mPwdState;

    /**
     * View ids follow the same rule: each is found by name once, then reused when initView
     * rebuilds the screen.
     */
    private int mTitleBackId;
    private int mUsernameId;
    private int mPwdId;
    private int mTermId;
    private int mRegisterId;
    private int mHasAccountId;
    private int mPhoneRegId;

    private AccountRegisterPresent mMrAccountRegisterPresent;
    private MrLoginDialog mR2Dialog;

    /**
     * True from saveState until the next initView. While it is set, a field losing focus skips
     * validation, so leaving for the terms screen does not mark the fields with errors.
     */
    private boolean isSaving;

    public MrAccountRegisterLayout(MrLoginDialog dialog, Activity ctx) {
        super(ctx);
        mR2Dialog = dialog;
    }

    /**
     * Reads the password and stores it in mPwdState along with an error key: the empty key, the
     * format key, or an empty value when RegExpUtil.matchPwd accepts it. It then redraws the field
     * from that state and returns true only for a matching password.
     */
    private boolean checkPwd() {
        boolean isValid = false;
        String pwdStr = mPwdR2EtView.getInputText();
        mPwdState.setContent(pwdStr);
        String errContent;
        if(TextUtils.isEmpty(pwdStr)) {
            errContent = "r2_err_password_empty";
            mPwdState.setErrContent(errContent);
        } else if(RegExpUtil.matchPwd(pwdStr)) {
            isValid = true;
            mPwdState.setErrContent("");
        } else {
            errContent = "r2_err_password_format";
            mPwdState.setErrContent(errContent);
        }
        mPwdR2EtView.display(mPwdState);
        return isValid;
    }

    /**
     * Same flow as checkPwd, using RegExpUtil.matchUsername; the text is checked untrimmed, while
     * doRegister trims it before sending.
     */
    private boolean checkUsername() {
        boolean isValid = false;
        String userStr = mUsernameR2EtView.getInputText();
        mUsernameState.setContent(userStr);
        String errStr;
        if(TextUtils.isEmpty(userStr)) {
            errStr = "r2_err_account_empty";
            mUsernameState.setErrContent(errStr);
        } else if(RegExpUtil.matchUsername(userStr)) {
            isValid = true;
            mUsernameState.setErrContent("");
        } else {
            errStr = "r2_err_account_format";
            mUsernameState.setErrContent(errStr);
        }
        mUsernameR2EtView.display(mUsernameState);
        return isValid;
    }

    private void doRegister() {
        MrLogger.d("R2Account doRegister() called");
        // Both checks are stored in separate variables so both run and both fields show their
        // errors at once; an inline && would stop after the first failure.
        boolean isValidName = checkUsername();
        boolean isValidPwd = checkPwd();
        // An unchecked terms box blocks the request here without any message; onChecked also
        // disables the button while the box is unchecked.
        if(isValidName && isValidPwd && mMrTermView.isChecked()) {
            MrLogger.d("R2Account begin to register");
            String usernameStr = mUsernameR2EtView.getInputText().trim();
            String pwdStr = mPwdR2EtView.getInputText();
            mMrAccountRegisterPresent.registerAccount(usernameStr, pwdStr);
        }
    }

    /**
     * Fills both fields with the given credentials, creating the states on first use just as
     * restoreState does; the views from initView must already exist.
     */
    public void displayAccount(String username, String password) {
        if(null == mUsernameState) {
            mUsernameState = new MrEditTextView.State();
            mUsernameState.setHasFocus(true);
        }
        if(null == mPwdState) {
            mPwdState = new MrEditPasswordView.State();
        }
        mUsernameState.setContent(username);
        mPwdState.setContent(password);
        mUsernameR2EtView.display(mUsernameState);
        mPwdR2EtView.display(mPwdState);
    }

    @Override
    protected void initPresenter() {
        if(null == mMrAccountRegisterPresent) {
            mMrAccountRegisterPresent = new AccountRegisterPresent(mCtx);
        }
        // attachView runs on every call, including when the presenter object is reused, so it is
        // linked to this layout each time.
        mMrAccountRegisterPresent.attachView(this);
    }

    @Override
    protected void initView() {
        MrLogger.d("AccountRegisterLayout begin");
        isSaving = false;
        if (0 == mLayoutId) {
            MrLogger.d("AccountRegisterLayout called");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_account_register");
        }
        // Setting the content view replaces the dialog's layout, so every findViewById below must
        // come after it.
        mR2Dialog.setContentView(mLayoutId);

        if (0 == mTitleBackId) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "r2_account_register_title_back_img");
        }
        if(0 == mUsernameId) {
            this.mUsernameId = ResourceUtil.getIdIdentifier(mCtx, "r2_account_register_username_et");
        }
        if(0 == mPwdId) {
            this.mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_account_register_pwd_et");
        }
        if(0 == mTermId) {
            this.mTermId = ResourceUtil.getIdIdentifier(mCtx, "r2_account_register_term");
        }
        if(0 == mRegisterId) {
            this.mRegisterId = ResourceUtil.getIdIdentifier(mCtx, "r2_account_register_btn");
        }
        if(0 == mHasAccountId) {
            mHasAccountId = ResourceUtil.getIdIdentifier(mCtx, "r2_has_account");
        }
        if(0 == mPhoneRegId) {
            mPhoneRegId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_tv");
        }

        mBackMrTitleView = (MrTitleView)mR2Dialog.findViewById(mTitleBackId);
        mUsernameR2EtView = (MrEditTextView) mR2Dialog.findViewById(mUsernameId);
        mPwdR2EtView = (MrEditPasswordView) mR2Dialog.findViewById(mPwdId);
        mMrTermView = (MrTermView) mR2Dialog.findViewById(mTermId);
        mRegisterBtn = (Button)mR2Dialog.findViewById(mRegisterId);
        mHasAccoutTv = (TextView) mR2Dialog.findViewById(mHasAccountId);
        mPhoneRegTv = (TextView) mR2Dialog.findViewById(mPhoneRegId);

        // This layout takes the focus, click and terms callbacks; the button and both text views
        // share onClick, which tells them apart by identity.
        mUsernameR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);
        mRegisterBtn.setOnClickListener(this);
        mMrTermView.setOnClickTermListener(this);
        mHasAccoutTv.setOnClickListener(this);
        mPhoneRegTv.setOnClickListener(this);
        // restoreState must come after the views are found, because it writes the states into
        // them.
        restoreState();
    }

    @Override
    public void onChecked(View v, boolean checked) {
        // The register button is enabled only while the terms box is checked.
        mRegisterBtn.setEnabled(checked);
    }

    @Override
    public void onClick(View v) {
        if(mRegisterBtn == v) {
            doRegister();
        } else if(mHasAccoutTv == v) {
            mR2Dialog.displayNewLogin(MrNewLoginLayout.LoginType.ACCOUNT_LOGIN);
        } else if(mPhoneRegTv == v) {
            mR2Dialog.displayNewLogin(MrNewLoginLayout.LoginType.PHONE_LOGIN);
        }
    }

    @Override
    public void onClickTerm(View v) {
        // Text is saved before the dialog switches to the terms screen so restoreState can put it
        // back when initView runs again.
        saveState();
        mR2Dialog.displayR2Terms(MrTermsLayout.TermsType.REGISTER_TERMS);
    }

    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        // Gaining focus moves the focus flag to this field in both states. Losing focus validates
        // this field unless a save is in progress.
        if(mUsernameR2EtView == v) {
            if(hasFocus) {
                mUsernameState.setHasFocus(true);
                mPwdState.setHasFocus(false);
            } else {
                if(!isSaving) {
                    mUsernameState.setHasFocus(false);
                    checkUsername();
                }
            }
        } else {
            if(mPwdR2EtView == v) {
                if(hasFocus) {
                    mUsernameState.setHasFocus(false);
                    mPwdState.setHasFocus(true);
                } else {
                    if(!isSaving) {
                        mPwdState.setHasFocus(false);
                        checkPwd();
                    }
                }
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        mMrAccountRegisterPresent.cancelTask(1);
    }

    @Override
    public void onPresentError(int taskId, MrError error) {
        MrLogger.d("r2 account register error, error = " + error);
        int errCode = error.getCode();
        // Server errors about the username or password show on that field and move focus to it. A
        // missing response shows a network toast. Any other code except a cancel shows the raw
        // code and message; for example, code 500 with message "busy" gives "500 : busy".
        if(MrConstants.E_ACCOUNT_FORMAT == errCode) {
            mUsernameState.setErrContent("r2_err_account_format");
            mUsernameState.setHasFocus(true);
            mUsernameR2EtView.display(mUsernameState);
        } else if(MrConstants.E_ACCOUNT_EXIST == errCode) {
            mUsernameState.setErrContent("r2_err_account_exist");
            mUsernameState.setHasFocus(true);
            mUsernameR2EtView.display(mUsernameState);
        } else if(MrConstants.E_PASSWORD_FORMAT == errCode) {
            mPwdState.setErrContent("r2_err_password_format");
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);
        } else if(MrConstants.RESPONSE_FAIL_CODE.NULL == errCode) {
            ToastUtil.show(mCtx, "r2_err_network");
        } else {
            // -3001 is ignored silently
            if(MrConstants.RESPONSE_FAIL_CODE.CANCEL != errCode) {
                ToastUtil.showRawMsg(mCtx, "" + error.getCode() + " : " + error.getMsg());
            }
        }
    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData data) {
        MrLogger.d("r2 account register success");
        // taskId is not checked here; the data is cast to ResponseLoginData and passed to the
        // dialog.
        mR2Dialog.callbackOnSuccess((ResponseLoginData) data);
    }

    @Override
    protected void restoreState() {
        // States are created only the first time; a new username state starts with focus set, and
        // later restores keep whatever was saved.
        if(null == mUsernameState) {
            mUsernameState = new MrEditTextView.State();
            mUsernameState.setHasFocus(true);
        }
        if(null == mPwdState) {
            mPwdState = new MrEditPasswordView.State();
        }
        mUsernameR2EtView.display(mUsernameState);
        mPwdR2EtView.display(mPwdState);
        // The password text is made visible on every restore.
        mPwdR2EtView.setInputTextVisible(true);
    }

    @Override
    protected void saveState() {
        isSaving = true;
        mUsernameState.setContent(mUsernameR2EtView.getInputText());
        mPwdState.setContent(mPwdR2EtView.getInputText());
    }
}
