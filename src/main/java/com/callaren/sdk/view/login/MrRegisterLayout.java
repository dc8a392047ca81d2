/*
 * Shows the account registration form inside the login dialog and sends the username and password
 * to an AccountRegisterPresent. initView inflates the layout into MrLoginDialog, binds the fields
 * and links, and routes their clicks to onClick, which either validates and registers, switches
 * the dialog to account or phone login, toggles the register button from the terms checkbox, or
 * opens the terms screen. Presenter results come back through onPresentError, which maps error
 * codes to toasts, and onPresentSuccess, which moves the dialog to the save-account screen with
 * the login data.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.callaren.sdk.widget.MrEditPwdView;
import com.callaren.sdk.widget.MrEditText;

public class MrRegisterLayout extends MrBaseLayout {

	private AccountRegisterPresent mMrAccountRegisterPresent;

	/**
	 * Hosts this layout and switches between the login, terms and save-account screens.
	 */
	private MrLoginDialog mR2Dialog;

	private int mLayoutId;
	private int mUsernameId;
	private int mPwdId;
	private int mTermId;
	private int userAgreementId;
	private int mRegisterId;
	private int mHasAccountId;
	private int mPhoneRegId;

	private MrEditText mUsernameR2EtView;
	private MrEditPwdView mPwdR2EtView;
	private CheckBox mMrTermView;
	private TextView userAgreementTv;
	private Button mRegisterBtn;
	private TextView mHasAccountTv;
	private TextView mPhoneRegTv;

	/**
	 * Set by saveState just before the terms screen is shown and cleared at the start of each
	 * initView.
	 */
	private boolean isSaving;

	public MrRegisterLayout(MrLoginDialog r2Dialog, Activity activity) {
		super(activity);
		mR2Dialog = r2Dialog;
	}

	@Override
	protected void initView() {
		MrLogger.d("AccountRegisterLayout begin");
		isSaving = false;
		if (mLayoutId == 0) {
			MrLogger.d("AccountRegisterLayout called");
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_register_layout");
		}

		mR2Dialog.setContentView(mLayoutId);

		// Unlike the layout ID, these view IDs are looked up by name on every initView call.
		mUsernameId		= ResourceUtil.getIdIdentifier(mCtx, "mr_register_account");
		mPwdId			= ResourceUtil.getIdIdentifier(mCtx, "mr_register_pwd");
		mTermId			= ResourceUtil.getIdIdentifier(mCtx, "mr_ckb_user_agreement");
		userAgreementId = ResourceUtil.getIdIdentifier(mCtx, "mr_tv_register_service");
		mRegisterId		= ResourceUtil.getIdIdentifier(mCtx, "mr_btn_user_register");
		mHasAccountId	= ResourceUtil.getIdIdentifier(mCtx, "mr_has_account_login");
		mPhoneRegId		= ResourceUtil.getIdIdentifier(mCtx, "mr_go_phone_login");

		mUsernameR2EtView	= (MrEditText) mR2Dialog.findViewById(mUsernameId);
		mPwdR2EtView		= (MrEditPwdView) mR2Dialog.findViewById(mPwdId);
		mMrTermView			= (CheckBox) mR2Dialog.findViewById(mTermId);
		userAgreementTv		= (TextView) mR2Dialog.findViewById(userAgreementId);
		mRegisterBtn		= (Button) mR2Dialog.findViewById(mRegisterId);
		mHasAccountTv		= (TextView) mR2Dialog.findViewById(mHasAccountId);
		mPhoneRegTv			= (TextView) mR2Dialog.findViewById(mPhoneRegId);

		mRegisterBtn.setOnClickListener(this);
		mHasAccountTv.setOnClickListener(this);
		mPhoneRegTv.setOnClickListener(this);
		mMrTermView.setOnClickListener(this);
		userAgreementTv.setOnClickListener(this);

		// Icons are drawn at half their intrinsic size; setBounds is required because
		// setCompoundDrawables uses the bounds as already set and does not size the drawable
		// itself.
		Drawable drawable = mCtx.getResources().getDrawable(ResourceUtil.getDrawableIdentifer(mCtx, "mr_icon_account"));
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
		mHasAccountTv.setCompoundDrawables(drawable, null, null, null); 

		drawable = mCtx.getResources().getDrawable(ResourceUtil.getDrawableIdentifer(mCtx, "mr_icon_phone"));
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
		mPhoneRegTv.setCompoundDrawables(drawable, null, null, null); 

		restoreState();

	}

	@Override
	protected void restoreState() {
		// The password field starts with its text shown rather than masked.
		mPwdR2EtView.setInputTextVisible(true);
	}

	@Override
	protected void saveState() {
		isSaving = true;
	}

	@Override
	protected void onLoadingDialogCancel() {
		// Cancelling the loading dialog asks the presenter to cancel its task numbered 1.
		mMrAccountRegisterPresent.cancelTask(1);
	}

	@Override
	protected void initPresenter() {
		if (mMrAccountRegisterPresent == null) {
			mMrAccountRegisterPresent = new AccountRegisterPresent(mCtx);
		}
		mMrAccountRegisterPresent.attachView(this);
	}

	@Override
	public void onClick(View v) {
		// The first three targets are matched by view identity, the checkbox and agreement text by
		// resource ID.
		int id = v.getId();
		if (mRegisterBtn == v) {
			doRegister();
		}
		else if (mHasAccountTv == v) {
			mR2Dialog.displayNewLogin(MrNewLoginLayout.LoginType.ACCOUNT_LOGIN);
		}
		else if (mPhoneRegTv == v) {
			mR2Dialog.displayNewLogin(MrNewLoginLayout.LoginType.PHONE_LOGIN);
		}
		else if (id == mTermId) {
			// The register button is enabled only while the terms box is checked; doRegister
			// checks the box again before sending.
			mRegisterBtn.setEnabled(mMrTermView.isChecked());
		}
		else if (id == userAgreementId) {
			// Marks the form as saved before the dialog swaps to the terms screen.
			saveState();
			mR2Dialog.displayR2Terms(MrTermsLayout.TermsType.REGISTER_TERMS);
		}

	}

	@Override
	public void onPresentError(int requestCode, MrError mrError) {
		MrLogger.d("r2 account register error, error = " + mrError);
		int errCode = mrError.getCode();
		if (MrConstants.E_ACCOUNT_FORMAT == errCode) {
			ToastUtil.show(mCtx, "r2_err_account_format");
		}
		else if (MrConstants.E_ACCOUNT_EXIST == errCode) {
			ToastUtil.show(mCtx, "r2_err_account_exist");
		}
		else if (MrConstants.E_PASSWORD_FORMAT == errCode) {
			ToastUtil.show(mCtx, "r2_err_password_format");
		}
		else if (MrConstants.RESPONSE_FAIL_CODE.NULL == errCode) {
			ToastUtil.show(mCtx, "r2_err_network");
		}
		else if (MrConstants.RESPONSE_FAIL_CODE.CANCEL == errCode) {
			// no toast for this code
		}
		else {
			ToastUtil.showRawMsg(mCtx, mrError.getCode() + " : " + mrError.getMsg());
		}

	}

	@Override
	public void onPresentSuccess(int requestCode, ResponseData responseData) {
		MrLogger.d("r2 account register success");
		mR2Dialog.displaySaveAccount((ResponseLoginData) responseData);
	}

	private void doRegister() {
		MrLogger.d("R2Account doRegister() called");
		// Both checks run before the condition so each can show its own toast; an unchecked terms
		// box blocks the request without any message.
		boolean usernameFlag = checkUsername();
		boolean pwdFlag = checkPwd();
		if (usernameFlag && pwdFlag && mMrTermView.isChecked()) {
			MrLogger.d("R2Account begin to register");
			// The username is trimmed only when sent, while checkUsername validated the untrimmed
			// text, so leading or trailing spaces must already pass RegExpUtil.matchUsername.
			String username = mUsernameR2EtView.getInputText().trim();
			String password = mPwdR2EtView.getInputText();
			mMrAccountRegisterPresent.registerAccount(username, password);
		}
	}

	private boolean checkUsername() {
		String username = mUsernameR2EtView.getInputText();
		// Empty input gets its own toast before the format check, so a missing name is reported
		// apart from a malformed one.
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(mCtx, "r2_err_account_empty");
			return false;
		}
		if (RegExpUtil.matchUsername(username)) {
			return true;
		} else {
			ToastUtil.show(mCtx, "r2_err_account_format");
			return false;
		}
	}

	private boolean checkPwd() {
		String password = mPwdR2EtView.getInputText();
		if (TextUtils.isEmpty(password)) {
			ToastUtil.show(mCtx, "r2_err_password_empty");
			return false;
		}
		if (RegExpUtil.matchPwd(password)) {
			return true;
		} else {
			ToastUtil.show(mCtx, "r2_err_password_format");
			return false;
		}
	}

	/**
	 * Fills both fields from outside; since restoreState makes the password view visible during
	 * initView, the given password then appears in clear text.
	 */
	public void displayAccount(String username, String pwd) {
		mUsernameR2EtView.setInputText(username);
		mPwdR2EtView.setInputText(pwd);
	}
}
