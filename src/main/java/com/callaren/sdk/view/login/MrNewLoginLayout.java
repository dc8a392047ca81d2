/*
 * Runs the login screen of a dialog, which has an account/password mode and a
 * phone/verification-code mode, and switches between their panels with setShowType. Clicks come
 * through onClick and onEtClick, go through the check methods, and end in MrLoginPresent requests.
 * Before each request, currentTask records which request is pending, so cancelling the loading
 * dialog cancels that task. Results come back through onPresentSuccess and onPresentError, keyed
 * by the same task constants. Saved accounts from MrUserInfoDbHelper fill a dropdown popup, and
 * the code button counts down through the shared field current, which a Timer thread updates
 * through the main-looper handler.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.KeyboardUtils;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPwdView;
import com.callaren.sdk.widget.MrEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the click listener for the nav tabs, buttons, checkbox and links, and as the
 * listener for the MrEditText image and inline-button callbacks.
 */
public class MrNewLoginLayout extends MrBaseLayout
implements MrEditText.OnEtClickListener, MrEditText.OnImgClickListener {
    /**
     * Holds the content view; every findViewById goes through this dialog, which also switches
     * pages and receives successful login data.
     */
    private MrLoginDialog mrLoginDialog;
    /**
     * Created and attached in initPresenter; every login, code and cancel call goes through it.
     */
    private MrLoginPresent mMrLoginPresent;
    /**
     * Resolved and inflated only while still unset, so a later initView call puts the same view
     * tree back instead of inflating a new one.
     */
    private int mLayoutId;
    private View mRootView;

    /**
     * Stays null until the first setShowType; setShowType skips any request for the type already
     * shown.
     */
    private LoginType curLoginType;

    private LinearLayout accountLoginBtn;
    private LinearLayout phoneLoginBtn;
    /**
     * These ids are looked up by resource name at runtime and compared with v.getId() in onClick.
     */
    private int accountLoginBtnId;
    private int phoneLoginBtnId;

    private LinearLayout phoneLoginPart;
    private LinearLayout accountLoginPart;
    private View accountBtnLine;
    private View phoneBtnLine;
    MrEditText accountEt;
    MrEditPwdView pwdEt;
    MrEditText phoneEt;

    private MrEditText phoneCodeEt;
    private CheckBox mMrTermView;
    private Button mLoginBtn;
    private Button mRegisterBtn;

    /**
     * Resource ids resolved by name through ResourceUtil; onClick compares several of them with
     * the clicked view's id.
     */
    private int mUserId;
    private int mPwdId;
    private int mPhoneId;
    private int mCodeId;
    private int userAgreementId;
    private int mTermId;
    private int mLoginBtnId;
    private int mRegisterBtnId;

    private TextView userAgreementTv;
    private TextView forgetPwdTv;
    /**
     * Holds one of the task constants below; it is set just before each presenter request so
     * onLoadingDialogCancel can cancel the matching task.
     */
    private int currentTask;

    /**
     * The presenter reports these same values as the type in onPresentSuccess and onPresentError.
     */
    public static final int USERNAME_LOGIN = 1;
    public static final int GUEST_LOGIN = 2;
    public static final int FREE_LOGIN = 3;
    public static final int REQUIRE_CODE = 4;

    // count down time
    private int start = 30;
    /**
     * Bound to the main looper so countdown ticks from the Timer thread can update views on the UI
     * thread.
     */
    Handler mHandler;
    MrUserInfoDbHelper mrUserInfoDbHelper;
    /**
     * Replaced with a fresh list from the database each time the account page is shown; the popup
     * adapter reads whichever list existed when the popup was built.
     */
    List<MrUserInfoDbHelper.AccountInfoEntity> accountInfo = new ArrayList<>();
    /**
     * Seconds left on the code-button countdown; zero means no countdown is running, and
     * restoreState reads it to put the disabled state back.
     */
    int current;
    /**
     * Built lazily in showAccountListPop and reset to null in showAccountLoginPage, so it is
     * rebuilt against the current account list.
     */
    PopupWindow aListViewPopupWindow;
    public enum LoginType {
        ACCOUNT_LOGIN,
        PHONE_LOGIN
    }

    /**
     * Keeps the dialog for content and navigation, and creates the main-thread handler and the
     * account database helper used by the popup.
     */
    public MrNewLoginLayout(MrLoginDialog mrLoginDialog, Activity activity) {
        super(activity);
        this.mrLoginDialog = mrLoginDialog;
        mHandler = new Handler(Looper.getMainLooper());
        mrUserInfoDbHelper = new MrUserInfoDbHelper(mCtx);
    }

    @Override
    protected void initView() {
        MrLogger.d("New Login Layout begin init");
        MrLogger.d("current thread = " + Thread.currentThread().getId());
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_login_layout");
        }
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        // The content view must be set before the findViewById calls below, because the dialog
        // searches its own content.
        mrLoginDialog.setContentView(mRootView);

        accountLoginBtnId = ResourceUtil.getIdIdentifier(mCtx, "mr_account_login_nav_layout");
        mUserId = ResourceUtil.getIdIdentifier(mCtx, "mr_login_account");
        mPwdId = ResourceUtil.getIdIdentifier(mCtx, "mr_login_pwd");
        accountLoginBtn = mrLoginDialog.findViewById(accountLoginBtnId);
        accountLoginPart = mrLoginDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_login_account_part"));
        accountBtnLine = mrLoginDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_account_nav_line"));
        forgetPwdTv = mrLoginDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_tv_go_find_pwd"));
        accountEt = mrLoginDialog.findViewById(mUserId);
        pwdEt = mrLoginDialog.findViewById(mPwdId);

        phoneLoginBtnId = ResourceUtil.getIdIdentifier(mCtx, "mr_phone_login_nav_layout");
        userAgreementId = ResourceUtil.getIdIdentifier(mCtx, "mr_tv_register_service");
        mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "mr_login_phone");
        mCodeId = ResourceUtil.getIdIdentifier(mCtx, "mr_login_code");
        mTermId = ResourceUtil.getIdIdentifier(mCtx, "mr_ckb_user_agreement");
        mLoginBtnId = ResourceUtil.getIdIdentifier(mCtx, "mr_go_login");
        mRegisterBtnId = ResourceUtil.getIdIdentifier(mCtx, "mr_go_register_account");
        phoneLoginBtn = mrLoginDialog.findViewById(phoneLoginBtnId);
        phoneLoginPart = mrLoginDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_login_phone_part"));
        phoneBtnLine = mrLoginDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_phone_nav_line"));
        userAgreementTv = mrLoginDialog.findViewById(userAgreementId);

        // setCompoundDrawables draws using the bounds set here, so the icon shows at half its
        // intrinsic size, for example 48x48 drawn as 24x24.
        Drawable drawable= mCtx.getResources().getDrawable(ResourceUtil.getDrawableIdentifer(mCtx, "mr_icon_pwd"));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth()/2, drawable.getIntrinsicHeight()/2);
        forgetPwdTv.setCompoundDrawables(drawable, null, null, null);
        phoneEt = mrLoginDialog.findViewById(mPhoneId);
        phoneCodeEt = mrLoginDialog.findViewById(mCodeId);
        mMrTermView = mrLoginDialog.findViewById(mTermId);
        mLoginBtn = mrLoginDialog.findViewById(mLoginBtnId);
        mRegisterBtn = mrLoginDialog.findViewById(mRegisterBtnId);

        // Only the account field's image, which opens the saved-account list, and the phone
        // field's inline button, which requests a code, get MrEditText callbacks.
        accountEt.setOnImgClickListener(this);
        accountLoginBtn.setOnClickListener(this);
        phoneLoginBtn.setOnClickListener(this);
        phoneEt.setOnEtClickListener(this);
        mMrTermView.setOnClickListener(this);
        userAgreementTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);

        // Restoring first puts back a running countdown; the account page then loads, unless
        // curLoginType is already ACCOUNT_LOGIN, in which case setShowType returns early.
        restoreState();
        setShowType(LoginType.ACCOUNT_LOGIN);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // The login button is matched by reference, and the current mode decides whether it sends
        // a password login or a code login.
        if (v == mLoginBtn) {
            if (curLoginType == LoginType.ACCOUNT_LOGIN) {
                doLogin();
            } else {
                doCodeLogin();
            }
        } else if (mRegisterBtnId == clickId) {
            mrLoginDialog.displayRegister();
        } else if (clickId == accountLoginBtnId) {
            setShowType(LoginType.ACCOUNT_LOGIN);
        } else if (clickId == phoneLoginBtnId) {
            setShowType(LoginType.PHONE_LOGIN);
        } else if (clickId == mTermId) {
            // Ticking the agreement box enables the login button; doCodeLogin also checks the box
            // before sending.
            mLoginBtn.setEnabled(mMrTermView.isChecked());
        } else if (clickId == userAgreementId) {
            // saveState runs before leaving for the terms page.
            saveState();
            mrLoginDialog.displayR2Terms(MrTermsLayout.TermsType.PHONE_TERMS);
        } else if (v == forgetPwdTv) {
            mrLoginDialog.displayR2ForgetPwd();
        }
    }

    @Override
    public void onEtClick(View v) {
        // A code is requested only when the inline button belongs to the phone field.
        if (phoneEt == v) {
            // get requireCode
            requireCode();
        }
    }

    @Override
    public void onImgClick(View v) {
        // Hides the keyboard first; the popup then opens after the 100 ms delay in
        // showAccountListPop.
        KeyboardUtils.hideKeyboard(accountEt.getEditText(), mCtx);
        showAccountListPop(accountEt);
    }

    /**
     * Shows at most three rows, each as tall as the account field: with a 120 px field, five
     * accounts give 360 and two give 250 (240 plus 10). A hidden popup only stores the height for
     * its next show.
     */
    final void updatePopupWindowHeight() {
        if (aListViewPopupWindow == null) {
            return;
        }
        if (accountInfo == null) {
            return;
        }
        int currentHeight;
        if (accountInfo.size() >= 3) {
            currentHeight = accountEt.getHeight() * 3 ;
        } else {
            currentHeight = accountEt.getHeight() * accountInfo.size() + 10;
        }
        aListViewPopupWindow.setHeight(currentHeight);
        aListViewPopupWindow.setFocusable(true);
        if (!aListViewPopupWindow.isShowing()) {
            return;
        }
        aListViewPopupWindow.update(accountEt.getWidth(), currentHeight);
    }

    /**
     * The adapter and click handlers close over the accountInfo list that exists at this moment.
     */
    private void initPopWindow() {
        View aListViewLayout = LayoutInflater.from(mCtx).inflate(ResourceUtil.getLayoutIdentifier(mCtx,
                "mr_pop_account_list"), null);
        ListView aListView = aListViewLayout.findViewById(ResourceUtil.getIdIdentifier(mCtx,
                "lvAccountList"));

        aListView.setAdapter(new AccountListAdapter(mCtx, accountInfo, new AccountListAdapter.Callback() {
            @Override
            public void delete(MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity) {
                if (accountInfoEntity != null) {
                    mrUserInfoDbHelper.deleteAccountInfo(accountInfoEntity);
                }
                if (accountInfo != null && accountInfo.size() > 0) {
                    accountInfo.remove(accountInfoEntity);
                    MrLogger.d("删除的账号名字为:" + accountInfoEntity.getUsername());
                    String s = accountEt.getInputText();
                    if (accountInfoEntity.getUsername().equals(s)) {
                        MrLogger.d("检测到删除的显示的账号一致" + s);
                        String username = accountInfo.get(0).getUsername();
                        String password = accountInfo.get(0).getPassword();
                        String phone = accountInfo.get(0).getPhone();
                        // An empty or null phone is stored as an empty string.
                        String phoneNum = TextUtils.isEmpty(phone) ? "" : phone;
                        SharedPreferenceUtil.putUsername(mCtx, username);
                        SharedPreferenceUtil.putPassword(mCtx, password);
                        SharedPreferenceUtil.putPhone(mCtx, phoneNum);
                        accountEt.setInputText(username);
                        pwdEt.setInputText(password);
                    }
                    updatePopupWindowHeight();
                    // With one account left the popup closes and the dropdown icon hides, matching
                    // showAccountListPop, which needs at least two entries to open.
                    if (accountInfo.size() == 1) {
                        if (aListViewPopupWindow != null) {
                            aListViewPopupWindow.dismiss();
                        }
                        accountEt.setAccountListImgVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void empty() {
                accountEt.setInputText("");
                pwdEt.setInputText("");
                aListViewPopupWindow.dismiss();
            }
        }));

        aListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the chosen entry's
                // username and password fill the fields.
                aListViewPopupWindow.dismiss();
                accountEt.setInputText(accountInfo.get(position).getUsername());
                pwdEt.setInputText(accountInfo.get(position).getPassword());
            }
        });

        // Starts at the account field's size; the content becomes the inflated list layout, and
        // updatePopupWindowHeight below sets the real height.
        aListViewPopupWindow = new PopupWindow(aListView, accountEt.getWidth(), accountEt.getHeight(), true);
        aListViewPopupWindow.setContentView(aListViewLayout);
        aListViewPopupWindow.setTouchable(true);
        aListViewPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dismissing puts back the down arrow and the normal field background that
        // showAccountListPop changed.
        aListViewPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                accountEt.setAccountListImg(ResourceUtil.getDrawableIdentifer(mCtx, "mr_account_list_down"));
                accountEt.setEtBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx, "mr_edittext_bg"));
            }
        });
        updatePopupWindowHeight();
    }

    /**
     * Works as a toggle: a popup that is showing, or a list with fewer than two accounts, leads to
     * a dismiss. Otherwise the popup drops below the field after 100 ms, shifted 3 px up, with the
     * up arrow and the top-rounded background applied.
     */
    private void showAccountListPop(final MrEditText ev) {
        if (aListViewPopupWindow == null) {
            initPopWindow();
        }
        if(accountInfo.isEmpty()){
            return;
        }
        if (ev == null || aListViewPopupWindow.isShowing() || accountInfo.size() < 2 ) {
            aListViewPopupWindow.dismiss();
        } else {
            ev.postDelayed(new Runnable() {
                @Override
                public void run() {
                    accountEt.setAccountListImg(ResourceUtil.getDrawableIdentifer(mCtx, "mr_account_list_up"));
                    accountEt.setEtBackgroundResource(ResourceUtil.getDrawableIdentifer(mCtx, "mr_edittext_top_bg"));
                    aListViewPopupWindow.showAsDropDown(ev, 0, -3);
                }
            }, 100); // 100ms 延迟
        }
    }

    /**
     * Text that is only whitespace counts as empty; the toast text is looked up by resource name.
     */
    private boolean checkUsername() {
        boolean ok = true;
        if (TextUtils.isEmpty(accountEt.getInputText().trim())) {
            ok = false;
            ToastUtil.show(mCtx, "r2_err_account_empty");
            return ok;
        }
        return ok;
    }

    private boolean checkPwd() {
        boolean ok = true;
        String password = pwdEt.getInputText();
        if (TextUtils.isEmpty(password.trim())) {
            ok = false;
            ToastUtil.show(mCtx, "r2_err_password_empty");
            return ok;
        }
        return ok;
    }

    /**
     * Checks for empty first, then the format, and shows only the first failing message; the
     * untrimmed text goes to the regex.
     */
    private boolean checkPhone() {
        boolean ok = true;
        String phone = phoneEt.getInputText();
        if (TextUtils.isEmpty(phone)) {
            ok = false;
            ToastUtil.show(mCtx, "r2_err_phone_empty");
            return ok;
        } else if (!RegExpUtil.matchPhonenumber(phone)) {
            ok = false;
            ToastUtil.show(mCtx, "r2_err_phone_format");
            return ok;
        }
        return ok;
    }

    /**
     * Only an exactly empty string is rejected; whitespace passes this check and is trimmed later
     * when sent.
     */
    private boolean checkCode() {
        boolean ok = true;
        String code = phoneCodeEt.getInputText();
        if ("".equals(code)) {
            ok = false;
            ToastUtil.show(mCtx, "r2_err_code_empty");
        }
        return ok;
    }

    private void doLogin() {
        MrLogger.d("doLogin() is called");
        // Both checks run before they are combined, so an empty username and an empty password
        // each show a toast.
        boolean usernameValid = checkUsername();
        boolean pwdValid = checkPwd();
        if (usernameValid && pwdValid) {
            // begin to login
            MrLogger.d("begin to login");
            currentTask = USERNAME_LOGIN;
            // request username login
            String username = accountEt.getInputText().trim();
            // Leading and trailing spaces are removed from the password before it is sent.
            String password = pwdEt.getInputText().trim();
            mMrLoginPresent.login(username, password);
        }
    }

    private void requireCode() {
        MrLogger.d("require code");
        boolean phoneValid = checkPhone();
        if (phoneValid) {
            String phone = phoneEt.getInputText().trim();
            MrLogger.d("begin to require code");
            // Marks the pending task as a code request so a cancel reaches it and success starts
            // the countdown.
            currentTask = REQUIRE_CODE;
            mMrLoginPresent.doRequireCode(phone);
        }
    }

    private void doCodeLogin() {
        MrLogger.d("R2 msg code login called");
        boolean phoneValid = checkPhone();
        boolean codeValid = checkCode();
        // An unchecked agreement box blocks the request without any message.
        if (phoneValid && codeValid && mMrTermView.isChecked()) {
            MrLogger.d("R2 msg code login begin");
            currentTask = FREE_LOGIN;
            String phone = phoneEt.getInputText().trim();
            String code = phoneCodeEt.getInputText().trim();
            mMrLoginPresent.freeLogin(phone, code);
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Cancels whichever request last set currentTask.
        mMrLoginPresent.cancelTask(currentTask);
    }

    @Override
    public void onPresentError(int type, MrError mrError) {
        MrLogger.d("code login error, error = " + mrError);
        MrLogger.d("current thread = " + Thread.currentThread().getId());
        // mrError must not be null. Known codes map to toast resource names; any other code shows
        // the raw text, for example code 500 with message busy reads "500 : busy".
        int errorCode =  mrError.getCode();
        if (MrConstants.E_ACCOUNT_NO_EXIST == errorCode || MrConstants.E_ACCOUNT_FORMAT == errorCode) {
            // 账户不存在
            ToastUtil.show(mCtx, "r2_err_account_no_exist");
        } else if (MrConstants.E_PASSWORD_ERROR == errorCode) {
            // 账号或密码错误
            ToastUtil.show(mCtx, "r2_err_password_error");
        } else if (MrConstants.E_ACCOUNT_OR_PASSWORD_NULL == errorCode) {
            // 账号或者密码为空
            ToastUtil.show(mCtx, "r2_err_account_or_password_null");
        } else if (MrConstants.E_LOGIN_ERROR_MULTI == errorCode) {
            ToastUtil.show(mCtx, "r2_err_login_error_multi");
        } else if (MrConstants.E_ACCOUNT_ABNORMAL == errorCode) {
            // 账号异常
            ToastUtil.show(mCtx, "r2_err_account_abnormal");
        } else if (MrConstants.E_PHONE_FORMAT == errorCode) {
            // 手机号格式错误
            ToastUtil.show(mCtx, "r2_err_phone_format");
        } else if (MrConstants.E_CODE_SEND_MULTI == errorCode) {
            // 验证码发送频繁
            ToastUtil.show(mCtx, "r2_err_code_send_multi");
        } else if (MrConstants.E_CODE_ERROR == errorCode) {
            // 验证码错误
            ToastUtil.show(mCtx, "r2_err_code");
        } else if (MrConstants.RESPONSE_FAIL_CODE.NULL == errorCode) {
            ToastUtil.show(mCtx, "r2_err_network");
        } else if (MrConstants.RESPONSE_FAIL_CODE.CANCEL == errorCode) {
            // nothing to do
        } else {
            ToastUtil.showRawMsg(mCtx, mrError.getCode() + " : " + mrError.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int type, ResponseData data) {
        // A code request starts the countdown; both login types cast the data to ResponseLoginData
        // and pass it to the dialog.
        if (REQUIRE_CODE == type) {
            MrLogger.d("require code success");
            startCountDownTask();

        } else if (FREE_LOGIN == type) {
            MrLogger.d("code login success");
            mrLoginDialog.callbackOnSuccess((ResponseLoginData) data);

        } else if (USERNAME_LOGIN == type) {
            MrLogger.d("username login success");
            mrLoginDialog.callbackOnSuccess((ResponseLoginData) data);

        }
    }

    /**
     * The Timer fires at once and then every 1000 ms. Starting from 30, the button shows 30s down
     * to 1s, and on the 31st tick the timer stops and the button is restored.
     */
    private void startCountDownTask() {
        final Timer timer = new Timer();
        current = start;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so all view changes and reads and
                // writes of current happen in this runnable on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == 0) {
                            timer.cancel();
                            phoneEt.setBtnEnabled(true);
                            phoneEt.setBtnText(mCtx.getResources().getString(
                                    ResourceUtil.getStringIdentifer(mCtx, "r2_register_getcode")));
                        } else {
                            phoneEt.setBtnEnabled(false);
                            phoneEt.setBtnText(current + "s");
                            current --;
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void restoreState() {
        // Puts back the countdown text and the disabled button on the phone field; the running
        // timer keeps updating it afterwards.
        if (current > 0) {
            phoneEt.setBtnText(current + "s");
            phoneEt.setBtnEnabled(false);
        }
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void initPresenter() {
        if (mMrLoginPresent == null) {
            mMrLoginPresent = new MrLoginPresent(mCtx);
        }
        mMrLoginPresent.attachView(this);
    }

    /**
     * Fills the account field with the saved phone number when there is one, otherwise with the
     * saved username, and fills the password from preferences.
     */
    private void showAccountLoginPage() {
        accountLoginPart.setVisibility(View.VISIBLE);
        accountBtnLine.setVisibility(View.VISIBLE);
        phoneBtnLine.setVisibility(View.INVISIBLE);

        phoneLoginPart.setVisibility(View.GONE);
        String phone = SharedPreferenceUtil.getPhoneNum(mCtx);
        String username = TextUtils.isEmpty(phone) ? SharedPreferenceUtil.getUsername(mCtx) : phone;
        String password = SharedPreferenceUtil.getPassword(mCtx);
        accountEt.setInputText(username);
        pwdEt.setInputText(password);
        // The account list is reloaded every time this page is shown; the popup is built again
        // on its next show, so its adapter reads this list.
        accountInfo = mrUserInfoDbHelper.getAllAccountInfo();
        aListViewPopupWindow = null;
        // The dropdown icon is made visible only when more than one account is saved; it is not
        // hidden here otherwise.
        if (accountInfo.size() > 1) {
            accountEt.setAccountListImgVisibility(View.VISIBLE);
        }
    }

    private void showPhoneLoginPage() {
        phoneLoginPart.setVisibility(View.VISIBLE);
        phoneBtnLine.setVisibility(View.VISIBLE);
        accountBtnLine.setVisibility(View.INVISIBLE);

        accountLoginPart.setVisibility(View.GONE);
        // Fills the phone field only when a code-login phone is saved; otherwise the current text
        // stays.
        String codePhone = SharedPreferenceUtil.getCodeLoginPhone(mCtx);
        if (!TextUtils.isEmpty(codePhone)) {
            phoneEt.setInputText(codePhone);
        }
    }

    /**
     * Asking for the type already shown does nothing, so the fields are not reloaded; curLoginType
     * changes only after the new page is shown.
     */
    public void setShowType(LoginType type) {
        if (curLoginType != null && curLoginType == type) {
            return;
        }
        switch (type) {
            case ACCOUNT_LOGIN:
                showAccountLoginPage();
                break;
            case PHONE_LOGIN:
                showPhoneLoginPage();
                break;

        }
        curLoginType = type;
    }
}
