/*
 * Runs the phone-number registration screen: a phone field, an SMS code field with a button, a
 * password field, terms and two buttons. Asking for a code first checks the phone number, then
 * calls the presenter. On success, the code button starts a 30-second countdown that is driven by
 * a Timer and drawn on the main thread. Registering checks all three fields and needs the terms
 * ticked. Each field's content, focus and error live in State objects that outlive the inflated
 * views: saveState copies the inputs into them before the dialog switches screens, and
 * restoreState shows them again after initView re-inflates. Presenter results arrive with the task
 * id stored in currentTask, and errors are shown on the matching field or as a toast.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.PhoneRegisterPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPasswordView;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTermView;
import com.callaren.sdk.widget.MrTitleView;

import java.util.Timer;
import java.util.TimerTask;

public class MrPhoneRegisterLayout extends MrBaseLayout implements MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener, MrTermView.OnClickTermListener {

    /**
     * Task ids stored in currentTask before each presenter call and matched against taskId in
     * onPresentSuccess.
     */
    public static final int REQUIRE_CODE = 21;

    public static final int REGISTER = 22;

    private PhoneRegisterPresent mMrPhoneRegisterPresent;

    private int mLayoutId;

    private MrLoginDialog mR2Dialog;

    private View mLayoutView;

    private MrTitleView mBackMrTitleView;

    private MrEditTextView mPhoneR2EtView;

    private MrEditTextView mCodeR2EtView;

    private MrEditPasswordView mPwdR2EtView;

    private Button mRegisterBtn;

    private int mOtherWayRegisterId;

    private Button mOtherWaysRegisterBtn;

    private MrTermView mMrTermView;

    /**
     * Created lazily in restoreState and kept across re-inflation, so typed text survives a trip
     * to the terms or other screens.
     */
    private MrEditTextView.State mPhoneState;

    private MrEditPasswordView.State mPwdState;

    private MrEditTextView.State mCodeState;

    private int mTitleBackId;

    private int mPhoneId;

    private int mCodeId;

    private int mPwdId;

    private int mTermId;

    private int mRegisterId;

    /**
     * Set true by saveState and reset by initView. While true, losing focus skips validation, so
     * focus changes after leaving the screen do not write errors into the saved states.
     */
    private boolean isSaving;

    /**
     * Countdown length in seconds. current holds the seconds left and is 0 when no countdown runs.
     */
    private int start = 30;

    private int current;

    private int currentTask;

    /**
     * Bound to the main looper because the Timer runs on its own thread and may not touch views
     * directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MrPhoneRegisterLayout(MrLoginDialog r2Dialog, Activity ctx) {
        super(ctx);
        this.mR2Dialog = r2Dialog;
    }

    @Override
    protected void initPresenter() {
        if (mMrPhoneRegisterPresent == null) {
            mMrPhoneRegisterPresent = new PhoneRegisterPresent(mCtx);
        }
        mMrPhoneRegisterPresent.attachView(this);
    }

    @Override
    protected void initView() {
        MrLogger.d("registerLayout begin");
        MrLogger.d("current thread = " + Thread.currentThread().getId());
        isSaving = false;
        if (mLayoutId == 0) {
            MrLogger.d("registerLayout called");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_phone_register");
        }
        // A new view tree is inflated on every initView, so all view fields below point to fresh
        // views each time.
        mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        mR2Dialog.setContentView(mLayoutView);

        if (mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_title_back_img");
        }
        if (mPhoneId == 0) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_phone_et");
        }
        if (mCodeId == 0) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_code_et");
        }
        if (mPwdId == 0) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_pwd_et");
        }
        if (mTermId == 0) {
            mTermId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_term");
        }
        if (mRegisterId == 0) {
            mRegisterId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_btn");
        }
        if (mOtherWayRegisterId == 0) {
            mOtherWayRegisterId = ResourceUtil.getIdIdentifier(mCtx, "r2_phone_register_other_ways_btn");
        }

        mBackMrTitleView = (MrTitleView) mLayoutView.findViewById(mTitleBackId);

        mPhoneR2EtView = (MrEditTextView) mLayoutView.findViewById(mPhoneId);
        mCodeR2EtView = (MrEditTextView) mLayoutView.findViewById(mCodeId);
        mPwdR2EtView = (MrEditPasswordView) mLayoutView.findViewById(mPwdId);
        mMrTermView = (MrTermView) mLayoutView.findViewById(mTermId);
        mRegisterBtn = (Button) mLayoutView.findViewById(mRegisterId);
        mOtherWaysRegisterBtn = (Button) mLayoutView.findViewById(mOtherWayRegisterId);

        // Only the code field gets a click listener, for its send-code button.
        mCodeR2EtView.setOnEtClickListener(this);

        mMrTermView.setOnClickTermListener(this);
        mRegisterBtn.setOnClickListener(this);
        mOtherWaysRegisterBtn.setOnClickListener(this);

        mPhoneR2EtView.setOnEtFocusChangeListener(this);
        mCodeR2EtView.setOnEtFocusChangeListener(this);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        restoreState();
    }

    @Override
    protected void restoreState() {
        if (mPhoneState == null) {
            mPhoneState = new MrEditTextView.State();
            // On first display, the phone field starts with focus.
            mPhoneState.setHasFocus(true);
        }
        if (mPwdState == null) {
            mPwdState = new MrEditPasswordView.State();
        }
        if (mCodeState == null) {
            mCodeState = new MrEditTextView.State();
        }
        mPhoneR2EtView.display(mPhoneState);
        mPwdR2EtView.display(mPwdState);
        mCodeR2EtView.display(mCodeState);
        // Restores a countdown still running from before re-inflation, e.g. current 12 shows a
        // disabled "12s". The timer then keeps updating the new view through the reassigned field.
        if (current > 0) {
            mCodeR2EtView.setBtnText(current + "s");
            mCodeR2EtView.setBtnEnabled(false);
        }
    }

    @Override
    protected void saveState() {
        isSaving = true;
        mPhoneState.setContent(mPhoneR2EtView.getInputText());
        mPwdState.setContent(mPwdR2EtView.getInputText());
        mCodeState.setContent(mCodeR2EtView.getInputText());
    }

    @Override
    public void onClick(View v) {
        if (mRegisterBtn == v) {
            doRegister();
        }else if (mOtherWaysRegisterBtn == v) {
            // Saved first so the inputs come back when this screen is shown again.
            saveState();
            mR2Dialog.displayRegister();
        }
    }

    @Override
    public void onEtClick(View view) {
        if (mCodeR2EtView == view) {
            requireCode();
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        mMrPhoneRegisterPresent.cancelTask(currentTask);
    }

    @Override
    public void onEtFocusChange(View view, boolean hasFocus) {
        // Gaining focus moves the focus flag to that field's state. Losing focus validates that
        // field unless saving is in progress. The gain cases for phone and password fall through
        // to clear the code state's focus.
        if (mPhoneR2EtView == view) {
            if (!hasFocus) {
                if (!isSaving) {
                    mPhoneState.setHasFocus(false);
                    checkPhone();
                }
                return;
            } else {
                mPhoneState.setHasFocus(true);
                mPwdState.setHasFocus(false);
            }
        } else if (mPwdR2EtView == view) {
            if (!hasFocus) {
                if (!isSaving) {
                    mPwdState.setHasFocus(false);
                    checkPwd();
                }
                return;
            } else {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(true);
            }
        } else if (mCodeR2EtView == view) {
            if (!hasFocus) {
                if (!isSaving) {
                    mCodeState.setHasFocus(false);
                    checkCode();
                }
                return;
            } else {
                mPhoneState.setHasFocus(false);
                mPwdState.setHasFocus(false);
                mCodeState.setHasFocus(true);
                return;
            }
        } else {
            return;
        }

        // Reached only when the phone or password field gained focus.
        mCodeState.setHasFocus(false);
    }

    @Override
    public void onClickTerm(View termView) {
        saveState();
        mR2Dialog.displayR2Terms(MrTermsLayout.TermsType.PHONE_TERMS);
    }

    @Override
    public void onChecked(View view, boolean checked) {
        // The terms checkbox alone controls whether the register button can be pressed.
        mRegisterBtn.setEnabled(checked);
    }

    @Override
    public void onPresentSuccess(final int taskId, ResponseData data) {
        MrLogger.d("R2 PHONE PRESENT SUCCESS");
        MrLogger.d("current thread = " + Thread.currentThread().getId());
        // Ids other than the two known tasks are ignored.
        switch (taskId) {

            case REQUIRE_CODE:

                MrLogger.d("require code success");
                // Moves saved focus to the code field. It takes effect the next time the states
                // are displayed.
                mCodeState.setHasFocus(true);
                startCountDownTask();
                break;

            case REGISTER:
                MrLogger.d("register phone success");
                mR2Dialog.callbackOnSuccess((ResponseLoginData) data);
                break;
        }
    }

    @Override
    public void onPresentError(int taskId, MrError error) {
        MrLogger.d("phone register error, error = " + error);
        MrLogger.d("current thread = " + Thread.currentThread().getId());
        // Format, send-too-often and already-exists errors all go on the phone field. Each sets
        // the error text and focus, then redisplays the field at once.
        switch (error.getCode()) {
            case MrConstants.E_PHONE_FORMAT:
                mPhoneState.setErrContent("r2_err_phone_format");
                mPhoneState.setHasFocus(true);
                mPhoneR2EtView.display(mPhoneState);
                break;
            case MrConstants.E_PASSWORD_FORMAT:
                mPwdState.setErrContent("r2_err_password_format");
                mPwdState.setHasFocus(true);
                mPwdR2EtView.display(mPwdState);
                break;
            case MrConstants.E_CODE_SEND_MULTI://验证码发送过频繁，请稍候重试
                mPhoneState.setErrContent("r2_err_code_send_multi");
                mPhoneState.setHasFocus(true);
                mPhoneR2EtView.display(mPhoneState);
                break;
            case MrConstants.E_PHONE_EXIST:
                mPhoneState.setErrContent("r2_err_phone_exist");
                mPhoneState.setHasFocus(true);
                mPhoneR2EtView.display(mPhoneState);
                break;

            case MrConstants.E_CODE_ERROR:
                mCodeState.setErrContent("r2_err_code");
                mCodeState.setHasFocus(true);
                mCodeR2EtView.display(mCodeState);
                break;
            case MrConstants.RESPONSE_FAIL_CODE.NULL:
                ToastUtil.show(mCtx, "r2_err_network");
                break;
            case MrConstants.RESPONSE_FAIL_CODE.CANCEL:
                break;
            default:
                ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    /**
     * 校验手机号
     *
     * @return
     */
    private boolean checkPhone() {
        boolean rightFormat = true;

        //校验是否为空
        String phone = mPhoneR2EtView.getInputText();
        String err = "";
        // The raw input is stored, not trimmed, and the error is reset to "" when valid, which
        // clears any earlier message.
        mPhoneState.setContent(phone);
        if (TextUtils.isEmpty(phone)) {
            err = "r2_err_phone_empty";
            rightFormat = false;
            //正则不正确
        } else if (!RegExpUtil.matchPhonenumber(phone)) {
            err = "r2_err_phone_format";
            rightFormat = false;
        }

        mPhoneState.setErrContent(err);

        mPhoneR2EtView.display(mPhoneState);
        return rightFormat;
    }

    /**
     * 校验密码
     *
     * @return
     */
    private boolean checkPwd() {
        boolean rightFormat = true;

        //校验是否为空
        String pwd = mPwdR2EtView.getInputText();
        String err = "";
        mPwdState.setContent(pwd);
        if (TextUtils.isEmpty(pwd)) {
            err = "r2_err_password_empty";
            rightFormat = false;
            //正则不正确
        } else if (!RegExpUtil.matchPwd(pwd)) {
            err = "r2_err_password_format";
            rightFormat = false;
        }

        mPwdState.setErrContent(err);

        mPwdR2EtView.display(mPwdState);
        return rightFormat;
    }

    private boolean checkCode() {
        boolean rightFormat = true;
        String code = mCodeR2EtView.getInputText();
        mCodeState.setContent(code);
        String errContent;
        // Only emptiness is checked, and nothing is trimmed, so a code of spaces passes.
        if ("".equals(code)) {
            errContent = "r2_err_code_empty";
            rightFormat = false;
        } else {
            errContent = "";
        }
        mCodeState.setErrContent(errContent);
        mCodeR2EtView.display(mCodeState);
        return rightFormat;
    }


    private void requireCode() {
        MrLogger.d("require code");
        // The phone is checked untrimmed, but the trimmed value is what gets sent.
        if (checkPhone()) {
            String phone = mPhoneR2EtView.getInputText().trim();
            MrLogger.d("begin to require code");
            currentTask = REQUIRE_CODE;
            mMrPhoneRegisterPresent.requireRegisterCode(phone);
        }
    }

    /**
     * 开始倒计时，30秒
     */
    private void startCountDownTask() {

        // Fires at once and then every 1000 ms. With start 30, ticks show "30s" down to "1s", and
        // the 31st tick, about 30 seconds later, finds current 0, cancels the timer and restores
        // the button.
        Timer timer = new Timer();

        current = start;

        //每一秒发布任务到mHandler的队列中
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (current == 0) {
                            // Stops further ticks, so the button text is reset only once.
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

    private void doRegister() {
        MrLogger.d("R2 Phone register called");
        // All three checks run without short-circuiting, so every invalid field shows its error in
        // the same click.
        boolean phoneValid = checkPhone();
        boolean codeValid = checkCode();
        boolean pwdValid = checkPwd();

        // If the terms are unticked, nothing is sent and no message is shown here.
        if (phoneValid && codeValid && pwdValid && mMrTermView.isChecked()) {
            MrLogger.d("R2 Phone register begin");
            currentTask = REGISTER;
            String phoneStr = mPhoneR2EtView.getInputText().trim();
            String codeStr = mCodeR2EtView.getInputText().trim();
            // The password is sent exactly as typed, while phone and code are trimmed.
            String pwdStr = mPwdR2EtView.getInputText();
            // The presenter takes its arguments in the order phone, password, code.
            mMrPhoneRegisterPresent.phoneRegister(phoneStr, pwdStr, codeStr);
        }
    }
}
