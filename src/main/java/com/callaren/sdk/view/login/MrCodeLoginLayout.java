/*
 * Phone-number and verification-code login screen drawn inside the login dialog. initView inflates
 * the layout, finds the views and registers this object as their listener, then restoreState fills
 * them from the kept State objects and the stored phone number. Tapping the code field's button
 * checks the phone and asks the presenter for a code; a success result starts a countdown that
 * keeps that button disabled. The login button checks both fields and the terms box before calling
 * freeLogin, and presenter errors become field errors or toasts. saveState runs before switching
 * to the terms screen so typed text survives the switch.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTermView;

import java.util.Timer;
import java.util.TimerTask;

public class MrCodeLoginLayout extends MrBaseLayout implements MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener, MrTermView.OnClickTermListener {
    /**
     * Bound to the main looper so the countdown, which ticks on a Timer thread, updates views on
     * the UI thread.
     */
    private Handler mHandler;
    /**
     * Layout and view ids are looked up by resource name once and cached here; zero means not yet
     * looked up.
     */
    private int mLayoutId;
    private int mBackId;
    private int mPhoneId;
    private int mCodeId;
    private int mTermId;
    private int mLoginBtnId;

    private ImageView mBackImage;
    private MrEditTextView mPhoneR2EtView;
    private MrEditTextView mCodeR2EtView;
    private MrTermView mMrTermView;
    private Button mLoginBtn;

    /**
     * These states outlive the views, which setContentView recreates on every initView, and carry
     * content, error key and focus between them.
     */
    private MrEditTextView.State mPhoneState;
    private MrEditTextView.State mCodeState;

    // 控制按钮禁用的倒计时秒数
    private int start = 30;
    /**
     * Seconds left in the code countdown, shared by the timer runnable and restoreState; above
     * zero means a countdown is running.
     */
    private int current;
    private MrLoginDialog mrLoginDialog;
    private MrLoginPresent mMrLoginPresent;

    /**
     * Set by saveState and cleared by initView, so focus loss caused by leaving the screen does
     * not trigger validation.
     */
    private boolean isSaving;
    // 当前任务类型
    private int currentTask;

    // 填充到输入框的用户名，是手机号或者默认账号，就一个
    private String populatedUsername;

    /**
     * The prefilled name is the stored phone number, or the stored username when no phone number
     * is saved.
     */
    public MrCodeLoginLayout(MrLoginDialog mrLoginDialog, Activity context) {
        super(context);
        this.mrLoginDialog = mrLoginDialog;
        this.mHandler = new Handler(Looper.getMainLooper());

        String phone = SharedPreferenceUtil.getPhoneNum(context);
        if (TextUtils.isEmpty(phone)) {
            phone = SharedPreferenceUtil.getUsername(context.getApplicationContext());
        }
        populatedUsername = phone;
    }

    @Override
    protected void initView() {
        MrLogger.d("CodeLoginLayout begin init");
        MrLogger.d("current thread = " + Thread.currentThread().getId());
        isSaving = false;
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_code_login_layout");
        }
        mrLoginDialog.setContentView(mLayoutId);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "r2_title_back_img");
        }
        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_login_phone_et");
        }
        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_login_code_et");
        }
        if (mTermId == 0) {
            mTermId = ResourceUtil.getIdIdentifier(mCtx, "r2_code_login_term");
        }
        if (mLoginBtnId == 0) {
            mLoginBtnId = ResourceUtil.getIdIdentifier(mCtx, "r2_code_login_btn");
        }

        mBackImage = mrLoginDialog.findViewById(mBackId);
        mPhoneR2EtView = mrLoginDialog.findViewById(mPhoneId);
        mCodeR2EtView = mrLoginDialog.findViewById(mCodeId);
        mMrTermView = mrLoginDialog.findViewById(mTermId);
        mLoginBtn = mrLoginDialog.findViewById(mLoginBtnId);

        // Only the code field gets the click listener, since its side button is what requests a
        // code.
        mCodeR2EtView.setOnEtClickListener(this);
        mMrTermView.setOnClickTermListener(this);
        mBackImage.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);

        // Must run after the views are found because it displays the states into them.
        restoreState();

    }

    @Override
    protected void initPresenter() {
        // The presenter is built once and reused, but attached again on every init.
        if (mMrLoginPresent == null) {
            mMrLoginPresent = new MrLoginPresent(mCtx);
        }
        mMrLoginPresent.attachView(this);
    }

    @Override
    public void onChecked(View view, boolean isChecked) {
        // The terms checkbox directly enables or disables the login button.
        mLoginBtn.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            doCodeLogin();
        } else if (v == mBackImage) {
            // 返回登录页面
            mrLoginDialog.displayNewLogin(MrNewLoginLayout.LoginType.ACCOUNT_LOGIN);
        }
    }

    @Override
    public void onClickTerm(View view) {
        saveState();
        mrLoginDialog.displayR2Terms(MrTermsLayout.TermsType.PHONE_TERMS);
    }

    @Override
    public void onEtClick(View view) {
        if (mCodeR2EtView == view) {
            requireCode();
        }
    }


    @Override
    public void onEtFocusChange(View view, boolean hasFocus) {
        // Gaining focus marks that field's state focused and clears the other's; losing it
        // validates the field, except while saving.
        if (mPhoneR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(true);
                mCodeState.setHasFocus(false);
            } else {
                // 保存状态时会发生失去焦点的情况,此时不用检测输入框的内容
                if (!isSaving) {
                    mPhoneState.setHasFocus(false);
                    checkPhone();
                }
            }
        } else if (mCodeR2EtView == view) {
            if (hasFocus) {
                mPhoneState.setHasFocus(false);
                mCodeState.setHasFocus(true);
            } else {
                if (!isSaving) {
                    mCodeState.setHasFocus(false);
                    checkCode();
                }
            }
        }
    }

    @Override
    public void onPresentSuccess(int requestType, ResponseData data) {
        // Request types are the constants from MrLoginLayout, the same values stored in
        // currentTask.
        if (MrLoginLayout.REQUIRE_CODE == requestType) {
            MrLogger.d("require code success");
            mCodeState.setHasFocus(true);
            // 验证码发送成功才需要开启计时
            startCountDownTask();
        } else if (MrLoginLayout.FREE_LOGIN == requestType) {
            MrLogger.d("code login success");
            mrLoginDialog.callbackOnSuccess((ResponseLoginData) data);
        }
    }

    @Override
    public void onPresentError(int requestType, MrError error) {
        MrLogger.d("code login error, error = " + error);
        MrLogger.d("current thread = " + Thread.currentThread().getId());
        int errorCode = error.getCode();
        // Phone and code related server errors are shown under the matching field with focus moved
        // there.
        if (MrConstants.E_PHONE_FORMAT == errorCode) {
            mPhoneState.setErrContent("r2_err_phone_format");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (MrConstants.E_CODE_SEND_MULTI == errorCode) {
            mPhoneState.setErrContent("r2_err_code_send_multi");
            mPhoneState.setHasFocus(true);
            mPhoneR2EtView.display(mPhoneState);
        } else if (MrConstants.E_CODE_ERROR == errorCode) {
            mCodeState.setErrContent("r2_err_code");
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);
        } else if (MrConstants.RESPONSE_FAIL_CODE.NULL == errorCode) {
            ToastUtil.show(mCtx, "r2_err_network");
        } else if (MrConstants.RESPONSE_FAIL_CODE.CANCEL == errorCode) {
            // 超时不做处理
        } else {
            // Any other code is shown raw, for example "1001 : message".
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Cancels whichever request was started last, as recorded in currentTask.
        mMrLoginPresent.cancelTask(currentTask);
    }

    @Override
    protected void restoreState() {
        // Created only once; the phone field starts focused until a stored number replaces it.
        if (mPhoneState == null) {
            mPhoneState = new MrEditTextView.State();
            // 默认有初始焦点
            mPhoneState.setHasFocus(true);
        }
        if (mCodeState == null) {
            mCodeState = new MrEditTextView.State();
        }

        // A stored phone number overwrites the kept content, clears its error and drops focus from
        // the phone field.
        String phone = SharedPreferenceUtil.getPhoneNum(mCtx);
        if (!TextUtils.isEmpty(phone)) {
            mPhoneState.setContent(phone);
            mPhoneState.setErrContent("");
            mPhoneState.setHasFocus(false);
        }

        mPhoneR2EtView.display(mPhoneState);
        mCodeR2EtView.display(mCodeState);

        // 从其他Layout返回，计时仍然正常展示按钮文字
        if (current > 0) {
            // For example with 12 seconds left the button shows "12s" and stays disabled, so
            // returning from another screen cannot re-enable it early.
            mCodeR2EtView.setBtnText(current + "s");
            mCodeR2EtView.setBtnEnabled(false);
        }
    }

    @Override
    protected void saveState() {
        // Captures the current text into the states before the views are replaced.
        isSaving = true;
        mPhoneState.setContent(mPhoneR2EtView.getInputText());
        mCodeState.setContent(mCodeR2EtView.getInputText());
    }

    /**
     * Validation order: empty text gives r2_err_phone_empty, a RegExpUtil mismatch gives
     * r2_err_phone_format, otherwise the error is cleared; the result is displayed before
     * returning.
     */
    private boolean checkPhone() {
        String phone = mPhoneR2EtView.getInputText();
        mPhoneState.setContent(phone);
        boolean isPass;
        if (TextUtils.isEmpty(phone)) {
            mPhoneState.setErrContent("r2_err_phone_empty");
            isPass = false;
        } else if (RegExpUtil.matchPhonenumber(phone)) {
            mPhoneState.setErrContent("");
            isPass = true;
        } else {
            mPhoneState.setErrContent("r2_err_phone_format");
            isPass = false;
        }
        mPhoneR2EtView.display(mPhoneState);
        return isPass;
    }

    /**
     * Any non-empty code passes; only an exact empty string sets r2_err_code_empty.
     */
    private boolean checkCode() {
        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);
        boolean isPass;
        if (!"".equals(code)) {
            mCodeState.setErrContent("");
            isPass = true;
        } else {
            mCodeState.setErrContent("r2_err_code_empty");
            isPass = false;
        }
        mCodeR2EtView.display(mCodeState);
        return isPass;
    }

    private void doCodeLogin() {
        MrLogger.d("R2 msg code login called");

        // Both checks run before the test so both fields show their errors at once; combining them
        // with && would skip the code check when the phone fails.
        boolean checkPhone = checkPhone();
        boolean checkCode = checkCode();
        // An unchecked terms box stops the login with no message.
        if (!checkPhone || !checkCode || !mMrTermView.isChecked()) {
            return;
        } else {
            MrLogger.d("R2 msg code login begin");
            // Recorded before the request so a loading-dialog cancel targets this task.
            this.currentTask = MrLoginLayout.FREE_LOGIN;
            String phone = mPhoneR2EtView.getInputText().trim();
            String code = mCodeR2EtView.getInputText().trim();
            mMrLoginPresent.freeLogin(phone, code);
        }
    }

    private void requireCode() {
        MrLogger.d("require code");
        // A failing phone check shows its error and sends no request.
        if (checkPhone()) {
            String phone = mPhoneR2EtView.getInputText().trim();
            MrLogger.d("begin to require code");

            // The countdown starts only from onPresentSuccess, after the code is reported sent.
            currentTask = MrLoginLayout.REQUIRE_CODE;
            mMrLoginPresent.doRequireCode(phone);
        }
    }

    /**
     * 获取验证码按钮的倒计时，每秒刷新一次按钮文字
     */
    private void startCountDownTask() {
        // The timer fires at once and then every 1000 ms, each tick posting its work to the main
        // handler.
        Timer timer = new Timer();
        // With start at 30 the first tick shows "30s" and leaves 29; the 31st tick sees 0 and
        // restores the button, about 30 seconds in all.
        current = start;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reaching zero stops the timer and restores the original button label
                        // from the r2_register_getcode string.
                        if (current == 0) {
                            timer.cancel();
                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx, "r2_register_getcode")));
                        } else {
                            mCodeR2EtView.setBtnEnabled(false);
                            mCodeR2EtView.setBtnText(current + "s");
                            current--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}
