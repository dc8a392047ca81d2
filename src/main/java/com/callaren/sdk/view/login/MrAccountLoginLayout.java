/*
 * Drives the username-and-password login screen inside a MrLoginDialog. initView inflates the
 * layout, resolves each widget id by name and wires the listeners. It finishes with restoreState,
 * which fills the fields from the values read from shared preferences in the constructor or set
 * through the setters. A login validates both fields, records its task code and hands the trimmed
 * input to MrLoginPresent. The result comes back through onPresentSuccess, which passes the login
 * data to the dialog, or onPresentError, which turns error codes into field errors or toasts;
 * separately, the tips icon toggles a popup listing the roles stored for the typed username.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.DensityUtil;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPasswordView;
import com.callaren.sdk.widget.MrEditSpinnerView;
import com.callaren.sdk.widget.MrEditTextView;

import java.util.List;

/**
 * 账号登录的View
 */
public class MrAccountLoginLayout extends MrBaseLayout implements MrEditTextView.OnEtFocusChangeListener {

    /**
     * Username field with a drop list of saved accounts; choosing an entry also fills the password
     * field.
     */
    private MrEditSpinnerView mUsernameR2EtView;

    private MrEditPasswordView mPwdR2EtView;

    private TextView mFastRegBtn, mLoginBtn;

    private ImageView mTipsIv;

    private PopupWindow popupWindow ;

    private MrLoginDialog mR2Dialog;

    private MrLoginPresent mMrLoginPresent ;

    /**
     * The field states outlive a rebuild of the view: saveState copies the typed text into them,
     * and restoreState and the checks push them back to the fields with display.
     */
    private MrEditPasswordView.State mPwdState;

    private MrEditSpinnerView.State mUsernameState;

    private View popupWindowContentView;
    private TextView popupWindowUserNameTV;
    private TextView popupWindowRolesTV;

    /**
     * 界面资源id
     */
    private int mLayoutId;

    /**
     * Resource ids are resolved by name once and then cached; zero means the id has not been
     * looked up yet, because initView can run more than once.
     */
    private int mUserId;

    private int mPwdId;

    private int mFastRegisterId;

    private int mLoginId;

    private int mTipsId ;

    private int popup_window_content_view_id;

    private int popup_window_user_name_id;

    private int popup_window_roles_info_id ;

    /**
     * 是否正在保存状态
     */
    private boolean isSaving;

    /**
     * Task code of the last login started; onLoadingDialogCancel passes it to the presenter to
     * cancel that login.
     */
    private int currentTask ;

    /**
     * Values to prefill on the next restoreState.
     */
    private String populatedUsername ;

    private String populatedPassword ;

    public MrAccountLoginLayout(MrLoginDialog r2Dialog, Activity ctx) {
        super(ctx);
        this.popupWindow = new PopupWindow(mCtx);
        mR2Dialog = r2Dialog;

        // A saved phone number takes precedence over the saved username; when both are stored, the
        // username field shows the phone number.
        String phoneNum = SharedPreferenceUtil.getPhoneNum(ctx) ;
        if(TextUtils.isEmpty(phoneNum)) {
            populatedUsername = SharedPreferenceUtil.getUsername(ctx);
        }else {
            populatedUsername = phoneNum ;
        }
        populatedPassword = SharedPreferenceUtil.getPassword(ctx);

    }

    /**
     * 检测密码
     */
    private boolean checkPwd() {
        // Whitespace-only input counts as empty, so "   " fails and sets the empty-password error
        // key, while any other input clears the error.
        String pwd = mPwdR2EtView.getInputText();
        mPwdState.setContent(pwd);
        boolean result = true;
        if (TextUtils.isEmpty(pwd.trim())) {
            result = false;
            mPwdState.setErrContent("r2_err_password_empty");
        } else {
            mPwdState.setErrContent("");
        }
        // display runs on both outcomes, so an old error disappears once the input becomes valid.
        mPwdR2EtView.display(mPwdState);
        return result;
    }

    private boolean checkUsername() {
        String username = mUsernameR2EtView.getInputText() ;
        mUsernameState.setContent(username);
        boolean result = true;
        // Same rule as checkPwd: a blank or whitespace-only username fails with the empty-account
        // error key.
        if (TextUtils.isEmpty(username.trim())) {
            result = false;
            mUsernameState.setErrContent("r2_err_account_empty");
        } else {
            mUsernameState.setErrContent("");
        }
        mUsernameR2EtView.display(mUsernameState);
        return result;
    }

    /**
     * 通过用户名显示用户下的角色信息
     */
    private void displayRolesInfoByuserName(String username) {
        // Roles are read fresh from the local database each time the popup is shown.
        MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(mCtx);
        List<MrRoleEntity> roleEntities = mrUserInfoDbHelper.getUserRoleEntitiesByUsername(username);

        StringBuilder sb = new StringBuilder();
        // Each role becomes one line made of the server id, the 服 suffix and the role name, with
        // newlines only between lines; two roles give "1服 A\n2服 B".
        for (int i = 0; i < roleEntities.size(); i++) {
            sb.append(roleEntities.get(i).getServerId());
            sb.append("服 ");
            sb.append(roleEntities.get(i).getRoleName());
            if (i != roleEntities.size() - 1) {
                sb.append("\n");
            }
        }

        // With no roles the text view is cleared, so it shows no roles of another username.
        if (sb.length()!=0)
            popupWindowRolesTV.setText(sb);
        else
            popupWindowRolesTV.setText("");
        popupWindowUserNameTV.setText(username);
        popupWindow.setContentView(popupWindowContentView);
        // The width is fixed at 140dp converted to pixels, and the transparent background with
        // outside-touchable and focusable set lets a touch outside close the popup.
        popupWindow.setWidth(DensityUtil.dip2px(mCtx,140));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // This offset is applied vertically: minus the field's height plus 5dp lifts the popup
        // from below the field up to 5dp under the field's top edge, and the last argument, 5, is
        // the value of Gravity.RIGHT.
        int x = -mUsernameR2EtView.getHeight() + DensityUtil.dip2px(mCtx,5);
        PopupWindowCompat.showAsDropDown(popupWindow, mUsernameR2EtView, 0, x, 5);
    }

    /**
     * 登录
     */
    private void doLogin() {
        MrLogger.d("doLogin() is called");
        // Both checks run before their results are tested, so each field shows its own error at
        // once rather than only the first one that fails.
        boolean usernameVaild = checkUsername();
        boolean pwdValid = checkPwd();
        if (usernameVaild && pwdValid) {
            MrLogger.d("begin to login");
            // Recorded so that cancelling the loading dialog cancels this login.
            currentTask = MrLoginLayout.USERNAME_LOGIN;
            // Input is trimmed for the request; validation above rejects whitespace-only input.
            String username = mUsernameR2EtView.getInputText().trim();
            String pwd = mPwdR2EtView.getInputText().trim();
            mMrLoginPresent.login(username,pwd);
        }
    }

    @Override
    protected void initPresenter() {
        // One presenter is kept across rebuilds, but this view is attached to it again each time.
        if(mMrLoginPresent == null) {
            mMrLoginPresent = new MrLoginPresent(mCtx) ;
        }
        mMrLoginPresent.attachView(this);
    }

    @Override
    protected void initView() {
        isSaving = false;
        MrLogger.d("AccountLoginLayout begin init");

        if (mLayoutId == 0)
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_account_login_layout");

        // The dialog's content is replaced with this layout, so every widget below is found
        // through the dialog.
        mR2Dialog.setContentView(mLayoutId);

        if (mUserId == 0)
            mUserId = ResourceUtil.getIdIdentifier(mCtx, "r2_login_user_et");

        mUsernameR2EtView = (MrEditSpinnerView) mR2Dialog.findViewById(mUserId);
        mUsernameR2EtView.setOnEtFocusChangeListener(this);
        mUsernameR2EtView.setOnDropListItemClick(new MrEditSpinnerView.OnDropListItemClick() {
            @Override
            public void onItemClick(String password) {
                // The spinner has already put the chosen username in its field; this puts that
                // account's stored password into the password field.
                MrEditPasswordView.State pwdState = new MrEditPasswordView.State();
                pwdState.setContent(password);
                mPwdR2EtView.display(pwdState);
            }
        });

        //当用户名输入栏内容发生修改时，清空原来的密码
        mUsernameR2EtView.addTextChangedListener(new TextWatcher() {
            // Holds the text from before the edit, so afterTextChanged clears the password only
            // when the username really changed, not when the same text is set again.
            private String before;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String now = s.toString();
                if (!before.equals(now)){
                    mPwdR2EtView.setInputText("");
                }

            }
        });

        if (mPwdId == 0)
            mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_login_pwd_et");

        mPwdR2EtView = (MrEditPasswordView) mR2Dialog.findViewById(mPwdId);
        mPwdR2EtView.setOnEtFocusChangeListener(this);

        if (mFastRegisterId == 0)
            mFastRegisterId = ResourceUtil.getIdIdentifier(mCtx, "r2_fast_register");
        mFastRegBtn = (TextView) mR2Dialog.findViewById(mFastRegisterId);
        mFastRegBtn.setOnClickListener(this);

        if (mLoginId == 0)
            mLoginId = ResourceUtil.getIdIdentifier(mCtx, "r2_login_button");
        mLoginBtn = (TextView) mR2Dialog.findViewById(mLoginId);
        mLoginBtn.setOnClickListener(this);

        if (mTipsId == 0) {
            mTipsId = ResourceUtil.getIdIdentifier(mCtx, "mr_tips_iv");
        }
        mTipsIv = (ImageView) mR2Dialog.findViewById(mTipsId);
        mTipsIv.setOnClickListener(this);

        if (popup_window_content_view_id == 0) {
            popup_window_content_view_id = ResourceUtil.getLayoutIdentifier(mCtx, "mr_popupwindow_roles_layout");
        }
        // The popup content is inflated once per initView and reused every time the popup is
        // shown.
        popupWindowContentView = LayoutInflater.from(mCtx).inflate(popup_window_content_view_id,null);

        if (popup_window_user_name_id == 0) {
            popup_window_user_name_id = ResourceUtil.getIdIdentifier(mCtx, "popup_window_current_username");
        }
        popupWindowUserNameTV = (TextView) popupWindowContentView.findViewById(popup_window_user_name_id);

        if (popup_window_roles_info_id == 0) {
            popup_window_roles_info_id = ResourceUtil.getIdIdentifier(mCtx, "popup_window_roles_info_tv");
        }
        popupWindowRolesTV = (TextView) popupWindowContentView.findViewById(popup_window_roles_info_id);
        // restoreState runs last because it needs both field views found above.
        restoreState();
    }

    /**
     * The setters only change what the next restoreState shows; fields already on screen are not
     * updated.
     */
    public void setPopulatedUsername(String username) {
        this.populatedUsername = username;
    }

    public void setPopulatedPassword(String password) {
        this.populatedPassword = password;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Clicks are matched against the cached resource ids, so initView must have resolved those
        // ids before any click arrives.
        if (mLoginId == viewId) {
            doLogin();
        }else if(mTipsId == viewId) {
            String username = mUsernameR2EtView.getInputText();
            // When the username is empty the tips icon does nothing; otherwise each click opens or
            // closes the roles popup.
            if (!TextUtils.isEmpty(username)) {
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }else {
                    displayRolesInfoByuserName(username);
                }
            }
        }else if (mFastRegisterId == viewId) {
            this.mR2Dialog.displayRegister();
        }
    }

    @Override
    public void onEtFocusChange(View view, boolean hasFocus) {
        // Gaining focus moves the focus flag between the two states; losing focus validates that
        // field, unless isSaving is set.
        if (mUsernameR2EtView == view) {
            if (hasFocus) {
                mUsernameState.setHasFocus(true);
                mPwdState.setHasFocus(false);
            } else {
                if (!isSaving) {
                    mUsernameState.setHasFocus(false);
                    checkUsername();
                }
            }
        } else if (mPwdR2EtView == view) {
            if (hasFocus) {
                mUsernameState.setHasFocus(false);
                mPwdState.setHasFocus(true);
            } else {
                if (!isSaving) {
                    mPwdState.setHasFocus(false);
                    checkPwd();
                }
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Cancels the task that currentTask last recorded; before any login it still holds its
        // default of 0.
        mMrLoginPresent.cancelTask(currentTask);
    }

    @Override
    public void onPresentError(int requestCode,MrError mrError) {
        MrLogger.d("login layout error, " + mrError);
        MrLogger.d("current thread = " + Thread.currentThread().getId());
        // Account-not-found and bad-format errors mark the username field, and a wrong password
        // marks the password field. A CANCEL code is ignored, and the other known codes show their
        // toast.
        int errType = mrError.getCode();
        //账号不存在时，在用户名输入处提示
        if (MrConstants.E_ACCOUNT_NO_EXIST == errType || MrConstants.E_ACCOUNT_FORMAT == errType) {
            String errKey = "r2_err_account_no_exist";
            mUsernameState.setErrContent(errKey);
            // The error is shown on a focused state, so on display the field appears active with
            // its message.
            mUsernameState.setHasFocus(true);
            mUsernameR2EtView.display(mUsernameState);
        }//密码错误
        else if (MrConstants.E_PASSWORD_ERROR == errType) {
            String errKey = "r2_err_password_error";
            mPwdState.setErrContent(errKey);
            mPwdState.setHasFocus(true);
            mPwdR2EtView.display(mPwdState);
        } // 账号密码为空
        else if (MrConstants.E_ACCOUNT_OR_PASSWORD_NULL == errType) {
            ToastUtil.show(mCtx, "r2_err_account_or_password_null");
        }// 登录时账号密码有误达到次数
        else if (MrConstants.E_LOGIN_ERROR_MULTI == errType) {
            ToastUtil.show(mCtx, "r2_err_login_error_multi");
        } //帐号异常
        else if (MrConstants.E_ACCOUNT_ABNORMAL == errType) {
            ToastUtil.show(mCtx, "r2_err_account_abnormal");
        } //网络错误
        else if (MrConstants.RESPONSE_FAIL_CODE.NULL == errType) {
            ToastUtil.show(mCtx, "r2_err_network");
        } else if (MrConstants.RESPONSE_FAIL_CODE.CANCEL == errType) {
            //不做处理
            return;
        } else {
            // Unknown codes show the raw code and message; code 7 with message x shows "7 : x".
            ToastUtil.showRawMsg(mCtx,
                    mrError.getCode() + " : " + mrError.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int requestCode,ResponseData responseData) {
        MrLogger.d("login success");
        MrLogger.d("current thread = " + Thread.currentThread().getId());
        // The response is cast to ResponseLoginData before it is handed to the dialog.
        mR2Dialog.callbackOnSuccess((ResponseLoginData)responseData);
    }

    @Override
    protected void restoreState() {
        // The states are created once and then kept, so text saved by saveState survives a
        // rebuild; a new username state starts focused.
        if (mUsernameState == null) {
            mUsernameState = new MrEditSpinnerView.State();
            mUsernameState.setHasFocus(true);
        }
        if (mPwdState == null) {
            mPwdState = new MrEditPasswordView.State();
        }
        // Prefill applies only when a username is known; with a username but no password, the
        // password state gets the "none" error key and the focus.
        if (!TextUtils.isEmpty(populatedUsername)) {
            mUsernameState.setContent(populatedUsername);
            mUsernameState.setErrContent("");
            mUsernameState.setHasFocus(false);
            if(!TextUtils.isEmpty(populatedPassword)) {
                mPwdState.setContent(populatedPassword);
                mPwdState.setErrContent("");
                mPwdState.setHasFocus(false);
            }else {
                mPwdState.setContent("");
                mPwdState.setErrContent("none");
                mPwdState.setHasFocus(true);
            }
        }
        // Both fields are redrawn from their states whether or not the prefill ran.
        mUsernameR2EtView.display(mUsernameState);
        mPwdR2EtView.display(mPwdState);
    }

    @Override
    protected void saveState() {
        // isSaving stays set until the next initView resets it, so focus loss in between skips
        // validation.
        isSaving = true;
        mUsernameState.setContent(mUsernameR2EtView.getInputText());
        mPwdState.setContent(mPwdR2EtView.getInputText());
    }

}
