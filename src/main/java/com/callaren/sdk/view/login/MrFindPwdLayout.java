/*
 * Runs the find-password screen inside the login dialog, where the user enters a phone number,
 * requests a verification code, then submits the code with a new password. Field input is
 * validated locally into per-field State objects, which each input view renders. Requests go
 * through FindPwdPresent, and results return via onPresentSuccess or onPresentError. After a code
 * request succeeds, a 30-second countdown disables the code button. The States and the countdown
 * value live in fields, so restoreState can redraw them when initView rebuilds the views.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrLoginDialog;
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
import com.callaren.sdk.widget.MrTitleView;

import java.util.Timer;
import java.util.TimerTask;

/**
 *	【 找 回 密 码 页 】
 */
public class MrFindPwdLayout extends MrBaseLayout implements MrEditTextView.OnEtClickListener ,MrEditTextView.OnEtFocusChangeListener,MrTitleView.OnBackListener{
	
	/**
	 * Request-type tags, stored in currentTask and compared with requestType in onPresentSuccess
	 * to tell the code request from the reset request.
	 */
	public static final int REQUIRE_CODE =  11;
	public static final int FIND_PWD = 12;
	
	/**
	 * Resource ids are looked up by name the first time initView runs and cached; the default 0
	 * means not yet resolved.
	 */
	private int mLayoutId;
	private int mTitleBackId;
	private int mPhoneId;
	private int mCodeId;
	private int mPwdId;
	private int mResetPwdId;
	
	/**
	 * Seconds left in the code countdown; 0 means no countdown is running, and restoreState relies
	 * on this.
	 */
	private int current;
	private int start = 30;
	/**
	 * Bound to the main looper so timer ticks, which run on the Timer's own thread, update views
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	// 当前请求的任务标志
	private int currentTask;
	
	/**是否正在保存数据状态*/
	private boolean isSaving;
	
	private MrLoginDialog mR2Dialog;
	
	//------------------UI控件
	/**返回控件*/
	private MrTitleView mBackMrTitleView;
	/**手机号EditText*/
	private MrEditTextView mPhoneR2EtView;
	/**验证码EditText*/
	private MrEditTextView mCodeR2EtView;
	/**重设密码EditText*/
	private MrEditPasswordView mPwdR2EtView;
	/**确认按钮*/
	private Button mResetPwdBtn;
	
	
	//--------------------数据状态
	/**手机输入控件内容状态*/
	private MrEditTextView.State mPhoneState;
	/**密码输入控件内容状态*/
	private MrEditPasswordView.State mPwdState;
	/**验证码输入控件内容状态*/
	private MrEditTextView.State mCodeState;
	
	/**找回密码，设置新密码Presenter*/
	private FindPwdPresent mMrFindPwdPresent;
	
	public MrFindPwdLayout(MrLoginDialog r2Dialog,Activity context) {
		super(context);
		this.mR2Dialog = r2Dialog;
	}

	/**
	 * 验证手机号格式
	 * @return true，格式正确；否则false
	 */
	private boolean checkPhone() {
		// Stores the raw text in the State before checking, so a later redraw shows what was typed
		// even when it is invalid.
		String phone = mPhoneR2EtView.getInputText();
		mPhoneState.setContent(phone);
		boolean result = true;
		if(TextUtils.isEmpty(phone)) {
			mPhoneState.setErrContent("r2_err_phone_empty");
			result = false;
		}else if(!RegExpUtil.matchPhonenumber(phone)) {
			mPhoneState.setErrContent("r2_err_phone_format");
			result = false;
		}else {
			// An empty error string clears any earlier error for this field.
			mPhoneState.setErrContent("");
		}
		mPhoneR2EtView.display(mPhoneState);
		return result;
	}
	
	/**
	 * 验证密码格式
	 * @return true，格式正确；否则false
	 */
	private boolean checkPwd() {
		String pwd = mPwdR2EtView.getInputText();
		mPwdState.setContent(pwd);
		boolean flag = true;
		if(TextUtils.isEmpty(pwd)) {
			mPwdState.setErrContent("r2_err_password_empty");
			flag = false;
		}else if(!RegExpUtil.matchPwd(pwd)) {
			mPwdState.setErrContent("r2_err_password_format");
			flag = false;
		}else {
			mPwdState.setErrContent("");
		}
		mPwdR2EtView.display(mPwdState);
		return flag;
	}
	
	/**
	 * 验证验证码不为空
	 * @return true 不为空；否则false;
	 */
	private boolean checkCode() {
		String code = mCodeR2EtView.getInputText();
		mCodeState.setContent(code);
		boolean flag = true;
		// Only emptiness is checked here; whether the code is correct is decided by the server and
		// reported as E_CODE_ERROR.
		if(!"".equals(code)) {
			mCodeState.setErrContent("");
		}else {
			mCodeState.setErrContent("r2_err_code_empty");
			flag = false;
		}
		mCodeR2EtView.display(mCodeState);
		return flag;
	}
	
	/**
	 * 找回密码
	 */
	private void findPwd() {
		MrLogger.d("findPwd() is called");
		// All three checks run before the combined test instead of being chained with &&, so every
		// invalid field shows its error at once.
		boolean isPhonePass = checkPhone();
		boolean isCodePass = checkCode();
		boolean isPwdPass = checkPwd();
		if(isPhonePass&&isCodePass&&isPwdPass) {
			MrLogger.d("begin to find pwd");
			currentTask = FIND_PWD;
			// Phone and code are trimmed, but the password is sent exactly as typed.
			String phone = mPhoneR2EtView.getInputText().trim();
			String code = mCodeR2EtView.getInputText().trim();
			String toPwd = mPwdR2EtView.getInputText();
			mMrFindPwdPresent.findPwd(phone, code, toPwd);
		}
	}
	
	/**
	 * 请求获得验证码
	 */
	private void requireCode() {
		MrLogger.d("require code");
		boolean isPhonePass = checkPhone();
		if(isPhonePass) {
			MrLogger.d("begin to require code");
			String phone = mPhoneR2EtView.getInputText().trim();
			// Recorded so that cancelling the loading dialog cancels this request.
			currentTask = REQUIRE_CODE;
			mMrFindPwdPresent.requireCode(phone);
		}
	}

	/**
	 * 启动验证码倒计时任务
	 * <ul>
	 * 	<li> 获取验证码成功后从30秒开始倒计时，倒计时期间禁用获取按钮 </li>
	 * </ul>
	 */
	private void startCountDownTask() {
		final Timer timer = new Timer();
		// The countdown restarts from start (30). With delay 0 and period 1000 ms, the first tick
		// shows "30s", and ticks count down to "1s". The 31st tick, about 30 s later, finds
		// current at 0, cancels the timer and re-enables the button with its default text.
		current = start;
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						if(current == 0) {
							timer.cancel();
							mCodeR2EtView.setBtnEnabled(true);
							mCodeR2EtView.setBtnText(
									mCtx.getResources().getString(ResourceUtil.getStringIdentifer(mCtx, "r2_register_getcode")));
						}else {
							mCodeR2EtView.setBtnEnabled(false);
							mCodeR2EtView.setBtnText(current+"s");
							current--;
						}
					}
				});
			}
			
		}, 0, 1000);
		
	}

	@Override
	protected void initView() {
		MrLogger.d("findpwdLayout begin");
		isSaving = false;
		if(mLayoutId == 0) {
			MrLogger.d("findpwdLayout called");
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_find_pwd");
		}
		// Sets the content by layout id, so the views below are fetched from the dialog, not from
		// an inflated root.
		mR2Dialog.setContentView(mLayoutId);
		
		if(mTitleBackId == 0) {
			mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_title_back_img");
		}
		
		if(mPhoneId == 0) {
			mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_phone_et");
		}
		
		if(mCodeId == 0) {
			mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_code_et");
		}
		
		if(mPwdId == 0) {
			mPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_resetpwd_et");
		}
		
		if(mResetPwdId == 0) {
			mResetPwdId = ResourceUtil.getIdIdentifier(mCtx, "r2_pwd_reset_btn");
		}
		
		mBackMrTitleView = (MrTitleView) mR2Dialog.findViewById(mTitleBackId);
		mPhoneR2EtView = (MrEditTextView) mR2Dialog.findViewById(mPhoneId);
		mCodeR2EtView = (MrEditTextView) mR2Dialog.findViewById(mCodeId);
		mPwdR2EtView = (MrEditPasswordView) mR2Dialog.findViewById(mPwdId);
		mResetPwdBtn = (Button) mR2Dialog.findViewById(mResetPwdId);
		mBackMrTitleView.setOnBackListener(this);
		mCodeR2EtView.setOnEtClickListener(this);
		mResetPwdBtn.setOnClickListener(this);
		mPhoneR2EtView.setOnEtFocusChangeListener(this);
		mCodeR2EtView.setOnEtFocusChangeListener(this);
		mPwdR2EtView.setOnEtFocusChangeListener(this);
		// Must come last: it needs the views found above to exist.
		restoreState();
	}

	@Override
	protected void saveState() {
		// Set so that focus-loss callbacks fired afterwards skip validation and leave the saved
		// States unchanged.
		isSaving = true;
		mPhoneState.setContent(mPhoneR2EtView.getInputText());
		mPwdState.setContent(mPwdR2EtView.getInputText());
		mCodeState.setContent(mCodeR2EtView.getInputText());
		
	}

	@Override
	protected void restoreState() {
		// States are created once and then kept. Only the phone field starts out focused.
		if(mPhoneState == null) {
			mPhoneState = new MrEditTextView.State();
			mPhoneState.setHasFocus(true);
		}
		
		if(mPwdState == null) {
			mPwdState = new MrEditPasswordView.State();
		}
		
		if(mCodeState == null) {
			mCodeState = new MrEditTextView.State();
		}
		mPhoneR2EtView.display(mPhoneState);
		mPwdR2EtView.display(mPwdState);
		mCodeR2EtView.display(mCodeState);
		// If a countdown is still running when the views are rebuilt, the button shows the
		// remaining seconds and stays disabled until the next tick.
		if(current>0) {
			mCodeR2EtView.setBtnText(current+"s");
			mCodeR2EtView.setBtnEnabled(false);
		}
	}


	@Override
	protected void initPresenter() {
		if(mMrFindPwdPresent == null) {
			mMrFindPwdPresent = new FindPwdPresent(mCtx);
		}
		mMrFindPwdPresent.attachView(this);
		
	}

	@Override
	protected void onLoadingDialogCancel() {
		// Cancels whichever request was sent last, code or reset.
		mMrFindPwdPresent.cancelTask(currentTask);
	}

	@Override
	public void onPresentError(int requestType, MrError error) {
		MrLogger.d("find pwd error, error = "+error);
		int code  = error.getCode();
		// Server errors are shown on the field they concern and move focus there. A repeated code
		// send is reported on the phone field.
		if(MrConstants.E_PHONE_FORMAT == code) {
			mPhoneState.setErrContent("r2_err_phone_format");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
		}else if(MrConstants.E_PHONE_NO_EXIST == code) {
			mPhoneState.setErrContent("r2_err_phone_no_exist");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
		}else if(MrConstants.E_CODE_SEND_MULTI == code) {
			mPhoneState.setErrContent("r2_err_code_send_multi");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
		}else if(MrConstants.E_PASSWORD_FORMAT == code) {
			mPwdState.setErrContent("r2_err_password_format");
			mPwdState.setHasFocus(true);
			mPwdR2EtView.display(mPwdState);
		}else if(MrConstants.E_CODE_ERROR == code) {
			mCodeState.setErrContent("r2_err_code");
			mCodeState.setHasFocus(true);
			mCodeR2EtView.display(mCodeState);
		}else if(MrConstants.RESPONSE_FAIL_CODE.NULL == code) {
			ToastUtil.show(mCtx, "r2_err_network");
		}else if(MrConstants.RESPONSE_FAIL_CODE.CANCEL == code) {
			//do nothing
		}else {
			// Any unmapped error is shown raw as "code : message".
			ToastUtil.showRawMsg(mCtx, error.getCode()+" : "+error.getMsg());
		}
		
	}

	@Override
	public void onPresentSuccess(int requestType, ResponseData data) {
		MrLogger.d("FIND PWD PRESENT SUCCESS");
		if(REQUIRE_CODE == requestType) {
			MrLogger.d("require code success");
			// Moves focus to the code field so the user can type the code just sent.
			mCodeState.setHasFocus(true);
			startCountDownTask();
		}else if(FIND_PWD == requestType) {
			MrLogger.d("find pwd success");
			ToastUtil.showRawMsg(mCtx, "成功找回密码");
			// Returns to account login, as MrForgetPwdLayout does after a reset.
			mR2Dialog.displayNewLogin(MrNewLoginLayout.LoginType.ACCOUNT_LOGIN);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the reset button is handled here; the back control reports through onBack.
		if(mResetPwdBtn == v) {
			findPwd();
		}
		
	}

	@Override
	public void onEtFocusChange(View v, boolean hasFocus) {
		if(mPhoneR2EtView == v) {
			if(!hasFocus){
				// While saving, focus loss is ignored, so leaving the screen does not write
				// validation errors into the saved States.
				if(!isSaving) {
					mPhoneState.setHasFocus(false);
					checkPhone();
				}
			}else {
				// Gaining focus marks this field as the only focused one, so the States agree on
				// which field restoreState should focus.
				mPhoneState.setHasFocus(true);
				mCodeState.setHasFocus(false);
				mPwdState.setHasFocus(false);
			}
		}else if(mPwdR2EtView == v) {
			if(!hasFocus) {
				if(!isSaving) {
					mPwdState.setHasFocus(false);
					checkPwd();
				}
			}else {
				mPhoneState.setHasFocus(false);
				mPwdState.setHasFocus(true);
				mCodeState.setHasFocus(false);
			}
		}else if(mCodeR2EtView == v) {
			if(!hasFocus) {
				if(!isSaving) {
					mCodeState.setHasFocus(false);
					checkCode();
				}
			}else {
				mPhoneState.setHasFocus(false);
				mPwdState.setHasFocus(false);
				mCodeState.setHasFocus(true);
			}
		}
		
	}
	
	@Override
	public void onEtClick(View v) {
		// Clicking the code field's button requests a code for the current phone number.
		if(mCodeR2EtView == v) {
			requireCode();
		}
		
	}

	@Override
	public void onBack() {
		// Saved before detaching, so returning restores the inputs.
		saveState();
		mMrFindPwdPresent.detachView(this);
		mR2Dialog.displayNewLogin(MrNewLoginLayout.LoginType.ACCOUNT_LOGIN);
	}

}
