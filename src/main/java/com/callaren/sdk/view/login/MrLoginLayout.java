/*
 * Builds the first login screen inside a login dialog. It wires a one-key or guest button, a
 * message-code button, an account-login link and a close control, and reads permission and a
 * metadata flag to decide whether one-key login is offered. Clicks either start a login through
 * the presenter, call a one-key SDK that is loaded by reflection and kept in shanYanSdk, or ask
 * the dialog to switch to the phone or account login screen. Presenter results come back through
 * onPresentSuccess, which hands the login data to the dialog, and onPresentError, which turns
 * error codes into toasts. currentTask records the running request so that cancelling the loading
 * dialog cancels that request.
 */
package com.callaren.sdk.view.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTitleView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MrLoginLayout extends MrBaseLayout implements MrEditTextView.OnEtFocusChangeListener, MrTitleView.OnCloseListener {

    public static final int REQUIRE_CODE = 4;
    /**
     * The three login ids below are the values currentTask takes, and onLoadingDialogCancel passes
     * them to the presenter's cancelTask.
     */
    public static final int USERNAME_LOGIN = 1; //账号登录
    public static final int GUEST_LOGIN = 2; //游客登录
    public static final int FREE_LOGIN = 3; //闪验一键登录

    /**
     * Each cached resource id uses 0 to mean not yet looked up. A second initView therefore reuses
     * the id and does not search by name again.
     */
    private int mLayoutId;

    private MrLoginDialog mR2Dialog;
    private Button mGuestOrOneKeyLoginBtn;
    private int mGuestOrOneKeyLoginId;

    private int mMsgLoginId;
    private Button mMsgLoginBtn;

    private int mAccountLoginId;
    private TextView mAccountLoginTv;

    private MrTitleView mCloseMrTitleView;
    private int mCloseId;

    private MrLoginPresent mMrLoginPresent;

    /**
     * Holds an instance of the class loaded by name. It stays null until an initSYSDK call returns
     * without throwing. doFreeLogin and initListener both test it before use.
     */
    private Object shanYanSdk; //闪验SDK实例

    private int currentTask;

    private String populatedUsername; //预填充的用户名

    private String populatedPassword; //预填充的密码

    /**
     * Refreshed on every initView. It decides the button label there and the click route in
     * onClick.
     */
    private boolean isPermissionGranted = false;

    /**
     * Prefill prefers the saved phone number. For example, if the stored phone is empty, the saved
     * username is used instead. The password is read separately and is not tied to which one was
     * chosen.
     */
    public MrLoginLayout(MrLoginDialog r2Dialog, Activity ctx) {
        super(ctx);
        this.mR2Dialog = r2Dialog;
        String phone = SharedPreferenceUtil.getPhoneNum(ctx);
        String username = phone;
        if (TextUtils.isEmpty(phone)) {
            username = SharedPreferenceUtil.getUsername(ctx.getApplicationContext());
        }
        this.populatedUsername = username;
        this.populatedPassword = SharedPreferenceUtil.getPassword(ctx.getApplicationContext());
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and kept across re-initialisations, but attachView runs
        // every time so it reports to this layout.
        if (mMrLoginPresent == null) {
            mMrLoginPresent = new MrLoginPresent(mCtx);
        }
        mMrLoginPresent.attachView(this);
    }

    @Override
    protected void initView() {
        MrLogger.d("LoginLayout begin init");
        // The READ_PHONE_STATE check is combined with the metadata flag. One-key login needs both
        // to be true.
        isPermissionGranted = ActivityCompat.checkSelfPermission(mGameAct, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
        //如果开启了闪验并且尚未闪验初始化SDK，则初始化SDK
        if (isPermissionGranted && MetadataHelper.isShanYanEnable(mCtx) && shanYanSdk == null) {
            initShanYan(mGameAct.getApplicationContext());
        }

        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_login");
        }
        // setContentView replaces the dialog content, so every findViewById below must run after
        // it.
        mR2Dialog.setContentView(mLayoutId);
        if (mCloseId == 0) {
            mCloseId = ResourceUtil.getIdIdentifier(mCtx, "r2_login_title_close_img");
        }
        mCloseMrTitleView = (MrTitleView) mR2Dialog.findViewById(mCloseId);
        mCloseMrTitleView.setOnCloseListener(this);

        if (mGuestOrOneKeyLoginId == 0) {
            mGuestOrOneKeyLoginId = ResourceUtil.getIdIdentifier(mCtx, "guest_or_one_key_login_btn");
        }
        mGuestOrOneKeyLoginBtn = (Button) mR2Dialog.findViewById(mGuestOrOneKeyLoginId);
        mGuestOrOneKeyLoginBtn.setOnClickListener(this);
        // This test must match the one in onClick. Otherwise the label would name one login type
        // while the click starts the other.
        if (isPermissionGranted && MetadataHelper.isShanYanEnable(mCtx)) {
            mGuestOrOneKeyLoginBtn.setText("一键登录");
        } else {
            mGuestOrOneKeyLoginBtn.setText("快速注册");
        }

        if (mMsgLoginId == 0) {
            mMsgLoginId = ResourceUtil.getIdIdentifier(mCtx, "msg_code_login_btn");
        }
        mMsgLoginBtn = (Button) mR2Dialog.findViewById(mMsgLoginId);
        mMsgLoginBtn.setOnClickListener(this);

        if (mAccountLoginId == 0) {
            mAccountLoginId = ResourceUtil.getIdIdentifier(mCtx, "account_login_tv");
        }
        mAccountLoginTv = (TextView) mR2Dialog.findViewById(mAccountLoginId);
        mAccountLoginTv.setOnClickListener(this);

        restoreState();
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {
    }

    public void onEtFocusChange(View view, boolean hasFocus) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // If one-key login is chosen but the SDK failed to initialise, doFreeLogin only shows a
        // message. No fallback to guest login happens.
        if (mGuestOrOneKeyLoginId == id) {
            if (isPermissionGranted && MetadataHelper.isShanYanEnable(mCtx)) {
                doFreeLogin();
            } else {
                doGuestLogin();
            }
        } else if (mMsgLoginId == id) {
            mR2Dialog.displayNewLogin(MrNewLoginLayout.LoginType.PHONE_LOGIN);
        } else if (mAccountLoginId == id) {
            mR2Dialog.displayNewLogin(MrNewLoginLayout.LoginType.ACCOUNT_LOGIN);
        }
    }

    @Override
    public void onPresentSuccess(final int taskId, final ResponseData data) {
        MrLogger.d("login success");
        MrLogger.d("current thread = " + Thread.currentThread().getId());
        mR2Dialog.callbackOnSuccess((ResponseLoginData) data);
    }

    @Override
    public void onPresentError(int taskId, MrError error) {
        MrLogger.d("login layout error, " + error);
        MrLogger.d("current thread = " + Thread.currentThread().getId());
        // CANCEL is left silent because the user cancelled. Codes with no mapping show the raw
        // code and message, e.g. code 500 with message "x" shows "500 : x".
        switch (error.getCode()) {
            case MrConstants.E_ACCOUNT_ABNORMAL:
                ToastUtil.show(mCtx, "r2_err_account_abnormal");
                break;
            case MrConstants.E_LOGIN_ERROR_MULTI:
                ToastUtil.show(mCtx, "r2_err_login_error_multi");
                break;
            case MrConstants.E_ACCOUNT_OR_PASSWORD_NULL:
                ToastUtil.show(mCtx, "r2_err_account_or_password_null");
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

    @Override
    protected void onLoadingDialogCancel() {
        // Uses whichever id the last doGuestLogin or doFreeLogin set. Before any login starts,
        // currentTask is still 0.
        mMrLoginPresent.cancelTask(currentTask);
    }

    @Override
    public void onClose() {
        // Only shows a short toast. The dialog is left as it is.
        Toast.makeText(mCtx, "Close Img Clicked", Toast.LENGTH_SHORT).show();
    }

    /**
     * 执行游客登录
     */
    private void doGuestLogin() {
        MrLogger.d("doGuestLogin() is called");
        // Set before the request starts, so a cancel during loading targets the guest task.
        currentTask = GUEST_LOGIN;
        mMrLoginPresent.guestLogin();
    }

    /**
     * 使用SDK提供的一键登录方法实现自动登录
     */
    private void doFreeLogin() {
        // Set even when the SDK is missing and the method returns early below.
        currentTask = FREE_LOGIN;
        try {
            if (shanYanSdk == null) {
                MrLogger.d("闪验未初始化");
                ToastUtil.showRawMsg(mCtx, "一键登录暂不可用，请使用其他方式登录");
                return;
            }
            // The class and method are looked up on every click. Any reflection failure is printed
            // to the log only, and the user sees no message.
            Class shanyanSdkCls = Class.forName("com.callaren.sdk.shanyan.ShanYanSdk");
            Method doFreeLogin = shanyanSdkCls.getMethod("doFreeLogin", new Class[] { MrLoginPresent.class });
            // The presenter is the only argument handed to the SDK's doFreeLogin.
            doFreeLogin.invoke(shanYanSdk, mMrLoginPresent);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化闪验sdk
     *
     * @param ctx
     */
    private void initShanYan(Context ctx) {
        try {
            Class shanyanSdkCls = Class.forName("com.callaren.sdk.shanyan.ShanYanSdk");
            Method method = shanyanSdkCls.getMethod("initSYSDK", new Class[] { Context.class, String.class, String.class });
            // newInstance needs an accessible no-argument constructor, or InstantiationException
            // or IllegalAccessException is caught below.
            Object sdk = shanyanSdkCls.newInstance();
            method.invoke(sdk, ctx, MetadataHelper.getShanYanAppId(ctx), MetadataHelper.getShanYanAppKey(ctx));
            // Assigned only after initSYSDK returns normally, so a throwing init leaves shanYanSdk
            // null and one-key clicks show the unavailable message.
            shanYanSdk = sdk;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // This runs even when initialisation threw. initListener guards on shanYanSdk being null,
        // which it stays until an initSYSDK call succeeds, so a later initView tries again.
        initListener();
    }

    /**
     * 闪验SDK初始化监听器
     */
    private void initListener() {
        if (shanYanSdk == null) {
            MrLogger.d("闪验未初始化");
            return;
        }
        try {
            Class shanyanSdkCls = Class.forName("com.callaren.sdk.shanyan.ShanYanSdk");
            Method method = shanyanSdkCls.getMethod("initListener", new Class[] { Activity.class, MrLoginDialog.class });
            // Passes the game activity and this dialog so the SDK can work with both.
            method.invoke(shanYanSdk, mGameAct, mR2Dialog);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both setters overwrite the values the constructor loaded from shared preferences.
     */
    public void setPopulatedUsername(String username) {
        this.populatedUsername = username;
    }

    public void setPopulatedPassword(String password) {
        this.populatedPassword = password;
    }
}
