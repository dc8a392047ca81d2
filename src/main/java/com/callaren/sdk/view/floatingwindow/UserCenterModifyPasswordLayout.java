/*
 * Shows the user-center screen that changes the password for an already bound phone number. The
 * phone is displayed read-only, the code field's button requests a verification code, and the
 * reset button submits the new password. checkCode and checkPwd validate locally: each writes the
 * field text and an error key into a per-field State object and redisplays the field, and each
 * also runs when its field loses focus. Requests go through a FindPwdPresent attached in
 * initPresenter; its callbacks either mark fields with server errors or, on success, start a
 * 30-second resend countdown or return to the mine page. The State objects and the countdown value
 * are kept in fields so restoreState can repaint them each time initView runs.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login.FindPwdPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPasswordView;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe:    找回登录密码
 */
public class UserCenterModifyPasswordLayout extends MrBaseLayout implements MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener {

    /**
     * Task ids; onPresentSuccess compares the presentId it receives against these to tell a code
     * request from a password change.
     */
    public static final int REQUIRE_CODE = 11;
    public static final int FIND_PWD = 12;

    /**
     * Resource ids looked up by name on the first initView and cached; zero means not looked up
     * yet.
     */
    private int mPhoneId;
    private int mCodeId;
    private int mPwdId;
    private int mResetPwdId;
    private int mTitleBackId;
    private int mLayoutId;

    /**
     * Per-field display state (text, error key, focus flag) kept across view rebuilds;
     * restoreState creates it lazily, so it is null until initView has run.
     */
    private MrEditTextView.State mCodeState;
    private MrEditPasswordView.State mPwdState;

    MrEditTextView mCodeR2EtView;
    private MrTextView mPhoneR2EtView;
    private MrEditPasswordView mPwdR2EtView;
    private Button mResetPwdBtn;
    private View mBack;
    private View mLayoutView;
    private FindPwdPresent mMrFindPwdPresent;
    private MrUserCenterDialog mrUserCenterDialog;


    /**
     * True from saveState until the next initView; while set, focus loss skips validation so
     * saving does not paint errors onto the fields.
     */
    private boolean isSaving;
    private String bindedPhoneNum;

    public UserCenterModifyPasswordLayout(Activity ctx, MrUserCenterDialog mrUserCenterDialog, String bindedPhoneNum) {
        super(ctx);
        this.mrUserCenterDialog = mrUserCenterDialog;
        this.bindedPhoneNum = bindedPhoneNum;
    }

    /**
     * Only emptiness is checked on the untrimmed text, so any non-empty input passes; text and
     * error key go into mCodeState before redisplay so a later restoreState shows the same result.
     */
    private boolean checkCode() {
        boolean codeOK;

        codeOK = true;

        String code = mCodeR2EtView.getInputText();

        mCodeState.setContent(code);

        if (!"".equals(code)) {

            mCodeState.setErrContent("");


        } else {

            mCodeState.setErrContent("r2_err_code_empty");
            codeOK = false;

        }

        mCodeR2EtView.display(mCodeState);

        return codeOK;
    }

    /**
     * Empty text gets the empty-password key, text rejected by RegExpUtil.matchPwd gets the format
     * key, and otherwise the error is cleared; the result is stored and redisplayed in every case.
     */
    private boolean checkPwd() {
        boolean pwdOk;

        pwdOk = true;

        String pwd = mPwdR2EtView.getInputText();

        mPwdState.setContent(pwd);

        if (TextUtils.isEmpty(pwd)) {

            mPwdState.setErrContent("r2_err_password_empty");
            pwdOk = false;

        } else if (RegExpUtil.matchPwd(pwd)) {

            mPwdState.setErrContent("");

        } else {

            mPwdState.setErrContent("r2_err_password_format");
            pwdOk = false;

        }

        mPwdR2EtView.display(mPwdState);

        return pwdOk;
    }

    private void findPwd() {
        MrLogger.d("findPwd() is called");

        boolean codeOk;
        boolean pwdOk;

        // Both checks run before the test so each field shows its own error even when the other
        // one fails.
        codeOk = checkCode();
        pwdOk = checkPwd();

        if (codeOk && pwdOk) {

            MrLogger.d("begin to find pwd");

            currentTask = FIND_PWD;

            String phone;
            String code;
            String pwd;

            // Phone and code are trimmed before sending, but the password is sent exactly as
            // typed.
            phone = mPhoneR2EtView.getContentText().trim();
            code = mCodeR2EtView.getInputText().trim();
            pwd = mPwdR2EtView.getInputText();

            mMrFindPwdPresent.findPwd(phone, code, pwd);

        }
    }

    /**
     * Sends the bound phone number with no local check; the code button is disabled only once the
     * request succeeds and the countdown starts.
     */
    private void requireCode() {
        MrLogger.d("require code");

            MrLogger.d("begin to require code");

            String phone = mPhoneR2EtView.getContentText().trim();

            currentTask = REQUIRE_CODE;

            mMrFindPwdPresent.requireCode(phone);

    }

    @Override
    protected void initPresenter() {
        // One presenter is reused across rebuilds, and this layout is reattached as its view each
        // time.
        if (mMrFindPwdPresent == null) {
            mMrFindPwdPresent = new FindPwdPresent(mCtx);
        }

        mMrFindPwdPresent.attachView(this);
    }

    @Override
    protected void initView() {

        MrLogger.d("findpwdLayout begin");
        isSaving = false;

        // The layout is inflated only once, so later initView calls reuse the same widgets and
        // simply reinstall them in the dialog.
        if (mLayoutId == 0) {
            MrLogger.d("findpwdLayout called");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_modify_password");
        }

        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }

        mrUserCenterDialog.setViewContainerContent(mLayoutView);


        if (mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_password_back");
        }
        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_phone_et");
        }
        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_code_et");
        }
        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_resetpwd_et");
        }
        if (mResetPwdId == 0) {
            mResetPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_reset_btn");
        }

        mBack = mLayoutView.findViewById(mTitleBackId);
        mPhoneR2EtView = (MrTextView) mLayoutView.findViewById(mPhoneId);
        mCodeR2EtView = (MrEditTextView) mLayoutView.findViewById(mCodeId);
        mPwdR2EtView = (MrEditPasswordView) mLayoutView.findViewById(mPwdId);
        mResetPwdBtn = (Button) mLayoutView.findViewById(mResetPwdId);

        // The phone field is display-only and is refilled from the constructor argument on every
        // initView.
        mPhoneR2EtView.setContentText(bindedPhoneNum);

        mBack.setOnClickListener(this);
        mResetPwdBtn.setOnClickListener(this);
        mCodeR2EtView.setOnEtClickListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        // Must run after the widgets are found, because it also creates the State objects that the
        // checks and focus handler depend on.
        restoreState();

    }

    @Override
    public void onClick(View v) {
        if (mResetPwdBtn == v) {
            findPwd();
        }else if(mBack == v){
            mrUserCenterDialog.showMine();
        }
    }

    @Override
    public void onEtClick(View v) {
        if (mCodeR2EtView == v) {
            requireCode();
        }
    }

    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        // Gaining focus moves the focus flag onto that field's State; losing focus validates that
        // field unless a save is in progress.
        if (mPhoneR2EtView == v) {
            if (hasFocus) {
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(false);
            }
        } else if (mPwdR2EtView == v) {
            if (hasFocus) {
                mPwdState.setHasFocus(true);
                mCodeState.setHasFocus(false);
            } else {
                if (!isSaving) {
                    mPwdState.setHasFocus(false);
                    checkPwd();
                }
            }
        } else if (mCodeR2EtView == v) {
            if (hasFocus) {
                mPwdState.setHasFocus(false);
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
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int presentId, MrError error) {
        MrLogger.d("find pwd error, error = " + error);

        int errCode;

        errCode = error.getCode();

        // Server format and code errors are shown on the matching field with focus flagged there;
        // other failures become toasts or are ignored.
        if (errCode == MrConstants.E_PASSWORD_FORMAT) {

            mPwdState.setErrContent("r2_err_password_format");
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);

        } else if (errCode == MrConstants.E_CODE_ERROR) {

            mCodeState.setErrContent("r2_err_code");
            mCodeState.setHasFocus(true);
            mCodeR2EtView.display(mCodeState);

        } else if (MrConstants.RESPONSE_FAIL_CODE.NULL == errCode) {

            ToastUtil.show(mCtx, "r2_err_network");

        } else if (MrConstants.RESPONSE_FAIL_CODE.CANCEL == errCode) {

            // -3001 is silently ignored

        } else {

            // Unrecognised errors are shown raw as "code : message".
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());

        }
    }

    @Override
    public void onPresentSuccess(int presentId, ResponseData responseData) {
        MrLogger.d("FIND PWD PRESENT SUCCESS");

        if (REQUIRE_CODE == presentId) {

            MrLogger.d("require code success");

            // Flags the code field as focused in its State.
            mCodeState.setHasFocus(true);

            startCountDownTask();

        } else if (FIND_PWD == presentId) {

            MrLogger.d("find pwd success");

            // Fields are cleared before saveState, so the stored State holds empty text if this
            // page is shown again.
            mCodeR2EtView.setInputText("");
            mPwdR2EtView.setInputText("");

            saveState();
            mrUserCenterDialog.showMine();
            ToastUtil.showRawMsg(mrUserCenterDialog.getContext(),"密码修改成功");
        }
    }

    /**
     * Seconds left in the resend countdown, zero when none is running; restoreState reads it to
     * repaint the button after a rebuild.
     */
    int current;

    private int start = 30;

    /**
     * Timer ticks run on a background thread; this main-looper handler moves every widget update
     * onto the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    private void startCountDownTask() {

        Timer timer;

        // Each call creates a new Timer that fires immediately and then every 1000 ms.
        timer = new Timer();

        current = start;

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With start at 30, the ticks at 0 s through 29 s show "30s" down to "1s";
                        // the tick at 30 s re-enables the button, restores its label and cancels
                        // the timer.
                        if (current == 0) {
                            timer.cancel();

                            mCodeR2EtView.setBtnEnabled(true);
                            mCodeR2EtView.setBtnText(mCtx.getResources().getString
                                    (ResourceUtil.getStringIdentifer(mCtx, "r2_register_getcode")));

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

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    private int currentTask;

    @Override
    protected void restoreState() {

        // States are created only once, so text and errors saved earlier are shown again on
        // rebuild.
        if (mPwdState == null) {
            mPwdState = new MrEditPasswordView.State();
        }

        if (mCodeState == null) {
            mCodeState = new MrEditTextView.State();
        }

        mPwdR2EtView.display(mPwdState);
        mCodeR2EtView.display(mCodeState);

        // If a countdown is still running when the page is rebuilt, the button shows the remaining
        // seconds and stays disabled until the next tick updates it.
        if (current > 0) {
            mCodeR2EtView.setBtnText(current + "s");
            mCodeR2EtView.setBtnEnabled(false);
        }

    }

    @Override
    protected void saveState() {
        // Copies the current field text into the States and blocks focus-loss validation until
        // initView clears the flag.
        isSaving = true;

        mPwdState.setContent(mPwdR2EtView.getInputText());
        mCodeState.setContent(mCodeR2EtView.getInputText());

    }

}
