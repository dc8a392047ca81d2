/*
 * Runs the phone-binding screen of a bind dialog. The user enters a phone number, requests a
 * verification code, and confirms with the code and, unless the password field was hidden, a
 * password. Each request goes to MrBindPresent after local checks that report problems as toasts,
 * and currentTask records the last request started so that cancelling the loading dialog cancels
 * that one. A successful code request starts a 30-second countdown on the code button; a
 * successful bind shows a toast and hands the result to the dialog. initView must run before
 * anything that touches the views.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login.MrBindPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPwdView;
import com.callaren.sdk.widget.MrEditText;

import java.util.Timer;
import java.util.TimerTask;

public class MrBindLayout extends MrBaseLayout implements MrEditText.OnEtClickListener {

    /**
     * Task ids stored in currentTask and compared with the taskId that onPresentSuccess receives.
     */
    public static final int REQUIRE_CODE = 31;
    public static final int BIND = 32;

    private int mLayoutId;

    private int mPhoneId;
    private int mCodeId;
    private int mPwdId;
    private int mBindTId;
    private int mSkipTId;
    private int currentTask;
    private MrEditText mPhoneR2EtView;
    MrEditText mCodeR2EtView;
    private MrEditPwdView mPwdR2EtView;
    private Button mBindTbtn;
    private Button mSkipTbtn;

    private MrBindPresent mMrBindPresent;

    private MrBindDialog mR2Dialog;


    /**
     * Countdown length in seconds; current holds the seconds left and is reset to this at each
     * countdown start.
     */
    private int start=30;
/**
 * Bound to the main looper so timer ticks, which fire on the Timer's own thread, update views on
 * the UI thread.
 */
Handler mHandler;
    public MrBindLayout(MrBindDialog dialog, Activity ctx) {
        super(ctx);
        mR2Dialog = dialog;
        mHandler=  new Handler(Looper.getMainLooper());
    }

    /**
     * Only an empty code fails here, with a toast; a wrong code comes back later as E_CODE_ERROR
     * in onPresentError.
     */
    private boolean checkCode() {
        boolean isValid = true;
        String content = mCodeR2EtView.getInputText();
        if ("".equals(content)) {
            ToastUtil.show(mCtx, "r2_err_code_empty");
            isValid = false;
        }
        return isValid;
    }

    /**
     * Returns true only for a non-empty number that RegExpUtil.matchPhonenumber accepts; otherwise
     * it shows a toast with the reason.
     */
    private boolean checkPhone() {
        boolean isValid = false;
        String str = mPhoneR2EtView.getInputText();
        if (TextUtils.isEmpty(str)) {
            ToastUtil.show(mCtx, "r2_err_phone_empty");
        } else if (RegExpUtil.matchPhonenumber(str)) {
            isValid = true;
        } else {
            ToastUtil.show(mCtx, "r2_err_phone_format");
        }
        return isValid;
    }

    /**
     * A GONE password field always passes, as after setEditPasswordGone; a shown one must be
     * non-empty and match RegExpUtil.matchPwd.
     */
    private boolean checkPwd() {
        boolean isValid = true;
        if(View.GONE != mPwdR2EtView.getVisibility()) {
            String str = mPwdR2EtView.getInputText();
            if (TextUtils.isEmpty(str)) {
                ToastUtil.show(mCtx, "r2_err_password_empty");
                isValid = false;
            } else {
                if(RegExpUtil.matchPwd(str)) {
                    isValid = true;
                } else {
                    ToastUtil.show(mCtx, "r2_err_password_format");
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    private void doBind() {
        MrLogger.d("R2 Phone Bind called");

        // All three checks run before the test, so one tap can show several toasts.
        boolean isValidPhone = checkPhone();
        boolean isValidCode = checkCode();
        boolean isValidPwd = checkPwd();
        if(isValidPhone && isValidCode && isValidPwd) {
            MrLogger.d("R2 Phone bind begin");
            // currentTask is set before the request so a cancel during it targets BIND.
            currentTask = BIND;
            String phone = mPhoneR2EtView.getInputText().trim();
            String code = mCodeR2EtView.getInputText().trim();
            String pwd = mPwdR2EtView.getInputText();
            mMrBindPresent.doBind(phone, code, pwd);
        }
    }

    /**
     * Only the phone number is checked before asking for a code.
     */
    private void requireCode() {
        MrLogger.d("require code");
        if(checkPhone()) {
            String phone = mPhoneR2EtView.getInputText().trim();
            MrLogger.d("begin to require code");
            currentTask = REQUIRE_CODE;
            mMrBindPresent.doRequireCode(phone);
        }
    }
    int current;
   /**
    * Ticks start at once and repeat every 1000 ms. With start at 30, the first tick disables the
    * button and shows "30s", and later ticks count down to "1s". The 31st tick, about 30 seconds
    * in, finds current at 0, stops the timer, and re-enables the button with its normal label.
    */
   private void  startCountDownTask(){

       final Timer timer=new Timer();
       current=start;
       timer.schedule(new TimerTask() {
           @Override
           public void run() {
               mHandler.post(new Runnable() {
                   @Override
                   public void run() {
                       // Timer.cancel stops later ticks; the tick already posted finishes this
                       // run. A dismissed dialog stops the countdown at its next tick.
                       if(current==0 || !mR2Dialog.isShowing()){
                           timer.cancel();
                           mCodeR2EtView.setBtnEnabled(true);
                           mCodeR2EtView.setBtnText(mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx,"r2_register_getcode")));
                       }else{
                           mCodeR2EtView.setBtnEnabled(false);
                           mCodeR2EtView.setBtnText(current+"s");
                           current--;
                       }
                   }
               });

           }
       },0,1000);
   }

    @Override
    protected void initPresenter() {
        if(null == mMrBindPresent) {
            mMrBindPresent = new MrBindPresent(mCtx);
        }
        mMrBindPresent.attachView(this);
    }

    @Override
    protected void initView() {
        if(0 == mLayoutId) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_login_after_bind_phone");
        }
        mR2Dialog.setContentView(mLayoutId);

        if(0 == mPhoneId) {
            mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_phone_et");
        }
        mPhoneR2EtView = (MrEditText) mR2Dialog.findViewById(mPhoneId);

        if(0 == mCodeId) {
            mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_code_et");
        }
        mCodeR2EtView = (MrEditText) mR2Dialog.findViewById(mCodeId);
        // Tapping the code field's button calls onEtClick, which requests a code.
        mCodeR2EtView.setOnEtClickListener(this);

        if(0 == mPwdId) {
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_pwd_et");
        }
        mPwdR2EtView = (MrEditPwdView) mR2Dialog.findViewById(mPwdId);

        if(0 == mBindTId) {
            this.mBindTId = ResourceUtil.getIdIdentifier(mCtx, "mr_bind_confirm_btn");
        }
        mBindTbtn = (Button) mR2Dialog.findViewById(mBindTId);
        if(0 == mSkipTId) {
            this.mSkipTId = ResourceUtil.getIdIdentifier(mCtx, "mr_bind_skip_btn");
        }
        mSkipTbtn = (Button) mR2Dialog.findViewById(mSkipTId);

        mBindTbtn.setOnClickListener(this);
        mSkipTbtn.setOnClickListener(this);
        restoreState();
    }


    @Override
    public void onClick(View v) {
        if(mBindTbtn == v) {
            doBind();
        } else if(mSkipTbtn == v) {
            // Skip dismisses the dialog without binding.
            mR2Dialog.dismiss();
        }
    }

    @Override
    public void onEtClick(View v) {
        if(mCodeR2EtView == v) {
            requireCode();
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        mMrBindPresent.cancelTask(currentTask);
    }

    /**
     * Hides the password field, after which checkPwd no longer requires one.
     */
    public void setEditPasswordGone() {
        mPwdR2EtView.setVisibility(View.GONE);
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    public void onPresentError(int taskId, MrError error) {
        MrLogger.d("phone bind error, error = " + error);
        int errCode = error.getCode();
        String errStr;
        // Each known error code becomes a toast with its own string key, and a missing response
        // gives a network toast. Any other code except a cancel shows the raw code and message.
        if(MrConstants.E_PHONE_FORMAT == errCode) {
            errStr = "r2_err_phone_format";
            ToastUtil.show(mCtx,errStr);
        } else if(MrConstants.E_ACCOUNT_EXIST == errCode) {
            errStr = "r2_err_account_exist";
            ToastUtil.show(mCtx,errStr);
        } else if(MrConstants.E_CURRENT_PHONE_ALREADY_BOUND == errCode) {
            errStr = "r2_err_current_phone_already_bound";
            ToastUtil.show(mCtx, errStr);
        } else if(MrConstants.E_CODE_SEND_MULTI == errCode) {
            errStr = "r2_err_code_send_multi";
            ToastUtil.show(mCtx,errStr);
        } else if(MrConstants.E_PASSWORD_FORMAT == errCode) {
            errStr = "r2_err_password_format";
            ToastUtil.show(mCtx,errStr);
        } else if(MrConstants.E_CODE_ERROR == errCode) {
            errStr = "r2_err_code";
            ToastUtil.show(mCtx,errStr);
        } else if(MrConstants.RESPONSE_FAIL_CODE.NULL == errCode) {
            errStr = "r2_err_network";
            ToastUtil.show(mCtx,errStr);
        } else {
            // -3001 is ignored silently
            if(MrConstants.RESPONSE_FAIL_CODE.CANCEL != errCode) {
                ToastUtil.showRawMsg(mCtx, "" + error.getCode() + " : " + error.getMsg());
            }
        }
    }

    @Override
    public void onPresentSuccess(int taskId, ResponseData data) {
        MrLogger.d("R2 BIND PHONE PRESENT SUCCESS");
        // The taskId picks the next step: a code request starts the countdown, while a bind shows
        // a success toast and passes the data, cast to ResponseBindData, to the dialog.
        if(REQUIRE_CODE == taskId) {
            MrLogger.d("require code success");
            startCountDownTask();
        } else if(BIND== taskId){
            MrLogger.d("bind phone success");
            ToastUtil.show(mCtx, "r2_bind_success");
            mR2Dialog.callbackOnSuccess((ResponseBindData) data);
        }
    }
}
