/*
 * Shows the switch-account-by-phone form inside its dialog and sends a login request once both
 * fields pass validation. initView sets the dialog content, finds the views, wires the listeners
 * and ends with restoreState, which creates or reuses one MrEditTextView.State per field and
 * displays it. The fields are validated when they lose focus and again when the switch button is
 * pressed. Only if both checks pass does doSwitch hand the trimmed phone and the raw password to
 * LoginPresent. Its results come back through onPresentSuccess and onPresentError: success and
 * close go to the dialog's callbacks, and errors become field error states or toasts.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrSwitchByPhoneDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.LoginPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTitleView;

/**
 * 电话切换账号界面
 * Phone Switch Layout
 */
public class MrSwitchByPhoneLayout extends MrBaseLayout
        implements MrEditTextView.OnEtFocusChangeListener, MrTitleView.OnCloseListener {
    /**
     * Resource ids are looked up by name, and 0 means not yet resolved, so each lookup happens at
     * most once per instance even if initView runs again.
     */
    private int mLayoutId;
    private int mCloseId;
    private int mPhoneId;
    private int mPwdId;
    private int mSwitchId;
    private MrSwitchByPhoneDialog mR2Dialog;
    private MrEditTextView mPhoneR2EtView;
    private MrEditTextView mPwdR2EtView;
    private MrTitleView mCloseMrTitleView;
    private Button mSwitchbtn;
    /**
     * Per-field states holding the content, the error key and the focus flag that display()
     * renders; they are created lazily in restoreState and kept across later initView calls.
     */
    private MrEditTextView.State mPhoneState;
    private MrEditTextView.State mPwdState;
    private LoginPresent mMrSwitchByPhonePresent;

    public MrSwitchByPhoneLayout(MrSwitchByPhoneDialog r2SwitchByPhoneDialog, Activity activity) {
        super(activity);
        this.mR2Dialog = r2SwitchByPhoneDialog;
    }

    // ---------------------------------------------
    // override methods: defined in MrBaseLayout
    // ---------------------------------------------
    @Override
    protected void initView() {
        if (0 == mLayoutId)
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_switchbyphone");
        // The findViewById calls below search the content set here, so this must come first.
        mR2Dialog.setContentView(mLayoutId);

        if (0 == mCloseId)
            mCloseId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_title_close_img");
        mCloseMrTitleView = (MrTitleView) mR2Dialog.findViewById(mCloseId);
        mCloseMrTitleView.setOnCloseListener(this);

        if (0 == mPhoneId)
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_phone_et");
        mPhoneR2EtView = (MrEditTextView) mR2Dialog.findViewById(mPhoneId);

        if (0 == mPwdId)
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_pwd_et");
        mPwdR2EtView = (MrEditTextView) mR2Dialog.findViewById(mPwdId);

        if (0 == mSwitchId)
            mSwitchId = ResourceUtil.getIdIdentifier(mCtx, "r2_switchbyphone_btn");
        mSwitchbtn = (Button) mR2Dialog.findViewById(mSwitchId);
        // The layout itself is the click listener, and onClick reacts only to this button.
        mSwitchbtn.setOnClickListener(this);

        // restoreState is called after this because it displays into both field views found above,
        // and the focus handler and the checks need the states it creates.
        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        // restore data
        restoreState();
    }

    @Override
    protected void saveState() {
    }

    @Override
    protected void restoreState() {
        // On the first run the phone field starts focused and the password field starts empty and
        // unfocused; later runs keep the existing states.
        if (null == mPhoneState) {
            mPhoneState = new MrEditTextView.State();
            mPhoneState.setHasFocus(true);
        }
        if (null == mPwdState) {
            mPwdState = new MrEditTextView.State();
        }

        mPhoneR2EtView.display(mPhoneState);
        mPwdR2EtView.display(mPwdState);
    }

    @Override
    public void onClick(View v) {
        if (mSwitchbtn == v) {
            doSwitch();
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and reused, but it is attached to this view on every call.
        if (null == mMrSwitchByPhonePresent) {
            mMrSwitchByPhonePresent = new LoginPresent(mCtx);
        }
        mMrSwitchByPhonePresent.attachView(this);
    }

    @Override
    public void onPresentSuccess(int iType, ResponseData dataObj) {
        MrLogger.d("switch success");
        // The cast assumes every success from LoginPresent carries a ResponseLoginData; iType is
        // not checked.
        mR2Dialog.callbackOnSuccess((ResponseLoginData) dataObj);
    }

    @Override
    public void onClose() {
        mR2Dialog.callbackOnCancel();
    }

    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        // Gaining focus sets only that field's flag to true, and losing focus validates the field
        // so its error shows at once.
        if (mPhoneR2EtView == v) {
            if (hasFocus) {
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
            } else {
                mPhoneState.setHasFocus(false);

                checkPhone();
            }
        } else if (mPwdR2EtView == v) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(true);
            } else {
                mPwdState.setHasFocus(false);

                checkPwd();
            }
        }
    }

    @Override
    public void onPresentError(int iType, MrError error) {
        MrLogger.d("switch layout error, " + error);
        int errorCode = error.getCode();
        // Account-not-found and bad-format errors mark the phone field and move focus there, and a
        // password error marks the password field; other known codes show a toast, and any unknown
        // code shows the raw code and message, e.g. code 500 with message "busy" appears as "500 :
        // busy".
        if (MrConstants.E_ACCOUNT_NO_EXIST == errorCode || MrConstants.E_ACCOUNT_FORMAT == errorCode) {
            mPhoneState.setErrContent("r2_err_account_no_exist");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (MrConstants.E_PASSWORD_ERROR == errorCode) {
            mPwdState.setErrContent("r2_err_password_error");
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);
        } else if (MrConstants.E_ACCOUNT_OR_PASSWORD_NULL == errorCode) {
            ToastUtil.show(mCtx, "r2_err_account_or_password_null");
        } else if (MrConstants.E_LOGIN_ERROR_MULTI == errorCode) {
            ToastUtil.show(mCtx, "r2_err_login_error_multi");
        } else if (MrConstants.E_ACCOUNT_ABNORMAL == errorCode) {
            ToastUtil.show(mCtx, "r2_err_account_abnormal");
        } else if (MrConstants.RESPONSE_FAIL_CODE.NULL == errorCode) {
            ToastUtil.show(mCtx, "r2_err_network");
        } else if (MrConstants.RESPONSE_FAIL_CODE.CANCEL == errorCode) {
            // no message shown for this code
        } else {
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Task 1 is the login request sent by doSwitch. Cancelling the loading dialog aborts it, so
        // no success or error callback arrives afterwards.
        mMrSwitchByPhonePresent.cancelTask(1);
    }

    // ---------------------------------------------
    // private methods
    // ---------------------------------------------
    private void doSwitch() {
        MrLogger.d("R2 Phone Switch called");

        // Both checks run before the test so both fields show their errors together; with a
        // short-circuit &&, the password check would be skipped whenever the phone check fails.
        boolean checkPhone = checkPhone();
        boolean checkPwd = checkPwd();

        if (!checkPhone || !checkPwd) {
            return;
        }

        MrLogger.d("R2 Phone Switch begin");

        // The phone is trimmed before sending, though checkPhone validated the untrimmed text; the
        // password is sent unchanged.
        String phone = mPhoneR2EtView.getInputText().trim();
        String pwd = mPwdR2EtView.getInputText();
        mMrSwitchByPhonePresent.login(phone, pwd);
    }

    private boolean checkPhone() {
        // The text is stored in the state so that a later display keeps it; setting an empty error
        // key clears any earlier error.
        String phone = mPhoneR2EtView.getInputText();
        mPhoneState.setContent(phone);
        if (TextUtils.isEmpty(phone)) {
            mPhoneState.setErrContent("r2_err_phone_empty");
            mPhoneR2EtView.display(mPhoneState);
            return false;
        } else {
            // Non-empty input must also match RegExpUtil's phone pattern, otherwise the field
            // shows a format error and the method returns false.
            if (RegExpUtil.matchPhonenumber(phone)) {
                mPhoneState.setErrContent("");
                mPhoneR2EtView.display(mPhoneState);
                return true;
            } else {
                mPhoneState.setErrContent("r2_err_phone_format");
                mPhoneR2EtView.display(mPhoneState);
                return false;
            }
        }
    }

    private boolean checkPwd() {
        String pwd = mPwdR2EtView.getInputText();
        mPwdState.setContent(pwd);
        if (TextUtils.isEmpty(pwd)) {
            mPwdState.setErrContent("r2_err_password_empty");
            mPwdR2EtView.display(mPwdState);
            return false;
        } else {
            // Same flow as checkPhone: empty input gives an empty-field error, a failed RegExpUtil
            // match gives a format error, and a match clears the error.
            if (RegExpUtil.matchPwd(pwd)) {
                mPwdState.setErrContent("");
                mPwdR2EtView.display(mPwdState);
                return true;
            } else {
                mPwdState.setErrContent("r2_err_password_format");
                mPwdR2EtView.display(mPwdState);
                return false;
            }
        }
    }
}
