/*
 * Runs a user-center screen where the user enters a phone number, asks for an SMS code and binds
 * that phone to the account through MrBindPresent. initView inflates the layout into the dialog's
 * container, wires the back button, the code field and the confirm button, then restoreState
 * pushes the two State objects into the fields. Focus changes and both actions share checkPhone
 * and checkCode, which write the typed text and an error key into each State and redisplay it.
 * Results return through onPresentSuccess and onPresentError keyed by task id, and a successful
 * code request starts a 30-second countdown on the code field's button.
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
import com.callaren.sdk.present.login.MrBindPresent;
import com.callaren.sdk.present.login.MrLoginPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrEditTextView.State;

import java.util.Timer;
import java.util.TimerTask;

public class UserCenterBindLayout extends MrBaseLayout implements MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener{

	/**
	 * Task ids: one is stored in currentTask before each presenter call and comes back as taskId
	 * in onPresentSuccess to pick the branch.
	 */
	public static final int REQUIRE_CODE = 31;
	public static final int BIND = 32;
	/**
	 * Resource ids looked up by name on the first initView and cached; 0 means not yet looked up.
	 */
	private int mPhoneId;
	private int mCodeId;
	private int mBindTId;
	private int mLayoutId;
	private int mBackId;

	private MrUserCenterDialog mUserCenterDialog;
	private MrBindPresent mMrBindPresent;
	
	private Activity act;
	
	private View mLayoutView;
	private View mBack;
	private MrEditTextView mPhoneR2EtView;
	MrEditTextView mCodeR2EtView;
	private Button mBindTbtn;
	/**
	 * Per-field display state (content, error key, focus), kept across initView calls so
	 * restoreState can redisplay it.
	 */
	private State mCodeState;
	private State mPhoneState;
	/**
	 * Id of the last task started, which onLoadingDialogCancel passes to the presenter to cancel.
	 */
	private int currentTask;
	/**
	 * start is the countdown length in seconds; current is the seconds left, reset by
	 * startCountDownTask and decremented by each tick.
	 */
	private int start = 30;
	int current;

	/**
	 * Bound to the main looper so timer ticks, which fire on the Timer's own thread, touch views
	 * only on the UI thread.
	 */
	Handler mHandler;
	
	public UserCenterBindLayout(Activity act, MrUserCenterDialog dialog) {
		super(act);
		this.act = act;
		mUserCenterDialog = dialog;
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected void initPresenter() {
		if (mMrBindPresent == null) {
			mMrBindPresent = new MrBindPresent(mCtx);
		}
		mMrBindPresent.attachView(this);
	}

	@Override
	protected void initView() {
		// The layout and the view are built only once, so re-entering this screen reuses the same
		// view tree.
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_bind");
		}
		if (mLayoutView == null) {
			mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
		}
		mUserCenterDialog.setViewContainerContent(mLayoutView);
		
		if(mBackId == 0) {
			mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_bind_back");
		}
		mBack = mLayoutView.findViewById(mBackId);
		mBack.setOnClickListener(this);	
		
		if (mPhoneId == 0) {
			mPhoneId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_phone_et");
		}
		mPhoneR2EtView = (MrEditTextView) mLayoutView.findViewById(mPhoneId);
		if (mCodeId == 0) {
			mCodeId = ResourceUtil.getIdIdentifier(mCtx, "r2_bind_code_et");
		}
		mCodeR2EtView = (MrEditTextView) mLayoutView.findViewById(mCodeId);
		// Only the code field gets a click listener; clicking it is what requests the SMS code
		// (see onEtClick).
		mCodeR2EtView.setOnEtClickListener(this);
		if (mBindTId == 0) {
			mBindTId = ResourceUtil.getIdIdentifier(mCtx, "bind_confirm_btn");
		}
		mBindTbtn = (Button) mLayoutView.findViewById(mBindTId);
		mBindTbtn.setOnClickListener(this);
		mPhoneR2EtView.setOnEtFocusChangeListener(this);
		mCodeR2EtView.setOnEtFocusChangeListener(this);
		// Must run after the field lookups, because restoreState calls display on both fields.
		restoreState();
	}

	/**
	 * Gaining focus only moves the focus flags; losing focus validates the field, so an error
	 * shows as soon as the user leaves it. Example: leaving the phone field empty runs checkPhone,
	 * which sets r2_err_phone_empty.
	 */
	@Override
	public void onEtFocusChange(View v, boolean hasFocus) {
		if(mPhoneR2EtView == v) {
			if(hasFocus) {
				mPhoneState.setHasFocus(true);
				mCodeState.setHasFocus(false);
			} else {
				mPhoneState.setHasFocus(false);
				checkPhone();
			}
		} else if(mCodeR2EtView == v) {
			if(hasFocus) {
				mPhoneState.setHasFocus(false);
				mCodeState.setHasFocus(true);
			} else {
				mCodeState.setHasFocus(false);
				checkCode();
			}
		}
	}

	@Override
	protected void restoreState() {
		// The States are created only on the first call, with the phone field marked focused;
		// later calls just redisplay the kept States.
		if(mPhoneState == null) {
			mPhoneState = new State();
			mPhoneState.setHasFocus(true);
		}
		if(mCodeState == null) {
			mCodeState = new State();
		}
		mPhoneR2EtView.display(mPhoneState);
		mCodeR2EtView.display(mCodeState);
	}

	@Override
	protected void saveState() {
		
	}

	@Override
	public void onClick(View v) {
		if(mBindTbtn == v) {
			doBind();
		} else if (mBack == v) {
			mUserCenterDialog.showMine();
		}
	}
	
	/**
	 * 绑定
	 */
	private void doBind() {
		MrLogger.d("R2 Phone Bind called");
		// Both checks run before the test rather than short-circuiting, so both fields show their
		// errors at once.
		boolean phoneIsRight = checkPhone();
		boolean codeIsRight = checkCode();
		
		if(phoneIsRight && codeIsRight) {
			MrLogger.d("R2 Phone bind begin");
			// Set before the call so a cancel from the loading dialog targets this bind request.
			currentTask = BIND;
			String phone = mPhoneR2EtView.getInputText().trim();
			String code = mCodeR2EtView.getInputText().trim();
			mMrBindPresent.doBind(phone, code, "123456");
		}
	}
	
	/**
	 * 获取短信验证码
	 *
	 */
	private void requireCode() {
		MrLogger.d("require code");
		boolean phoneIsRight = checkPhone();

		if(phoneIsRight) {
			String phone = mPhoneR2EtView.getInputText().trim();
			MrLogger.d("begin to require code");
			// Set before the call so the success callback and a cancel refer to the code request.
			currentTask = REQUIRE_CODE;
			mMrBindPresent.doRequireCode(phone);
		}
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void dismissLoading() {

	}

	@Override
	protected void onLoadingDialogCancel() {
		mMrBindPresent.cancelTask(currentTask);
	}

	@Override
	public void onPresentError(int taskId, MrError error) {
		MrLogger.d("phone bind error, error = " + error);
		int errorCode = error.getCode();
		// Phone-related codes put an error key on the phone State and refocus it, a wrong code
		// marks the code field, a null response shows a network toast, cancel and password-format
		// codes show nothing, and any other code toasts the raw code and message.
		if(MrConstants.E_ACCOUNT_EXIST == errorCode) {
			//手机号已被使用，请更换手机号
			mPhoneState.setErrContent("r2_err_account_exist");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
		} else if(MrConstants.E_PHONE_FORMAT == errorCode) {
			//手机格式错误，请检查
			mPhoneState.setErrContent("r2_err_phone_format");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
		} else if(MrConstants.E_CURRENT_PHONE_ALREADY_BOUND == errorCode) {
			//当前账号已绑定手机
			mPhoneState.setErrContent("r2_err_current_phone_already_bound");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
		} else if(MrConstants.E_CODE_SEND_MULTI == errorCode) {
			//短信验证码发送太频繁，请更换手机号或稍候
			mPhoneState.setErrContent("r2_err_code_send_multi");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
		} else if(MrConstants.E_PASSWORD_FORMAT == errorCode) {
			//不做提示
		} else if(MrConstants.E_CODE_ERROR == errorCode) {
			//短信验证码有误，请检查
			mCodeState.setErrContent("r2_err_code");
			mCodeState.setHasFocus(true);
			mCodeR2EtView.display(mCodeState);
		} else if (MrConstants.RESPONSE_FAIL_CODE.NULL == errorCode) {
			ToastUtil.show(mCtx, "r2_err_network");
		} else if (MrConstants.RESPONSE_FAIL_CODE.CANCEL == errorCode) {
			//不做提示
		} else {
			//公共错误信息
			ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
		}
	}

	@Override
	public void onPresentSuccess(int taskId, ResponseData data) {
		MrLogger.d("R2 BIND PHONE PRESENT SUCCESS");
		// The branch follows the taskId the presenter reports, not currentTask.
		if(REQUIRE_CODE == taskId) {
			//获取短信验证码
			MrLogger.d("require code success");
			mCodeState.setHasFocus(true);
			startCountDownTask();
		} else if(BIND == taskId) {
			//提交绑定手机信息
            MrLogger.d("bind phone success");
			// After binding, logs in again with the username and password stored in shared
			// preferences, then toasts and switches the dialog to its success view with the
			// trimmed number.
			new MrLoginPresent(mCtx).login(SharedPreferenceUtil.getUsername(mCtx), SharedPreferenceUtil.getPassword(mCtx));
			ToastUtil.show(mCtx, "r2_bind_success");
			String phone = mPhoneR2EtView.getInputText().trim();
			mUserCenterDialog.showBindPhoneSuccess(phone);
		}
	}
	
	private boolean checkPhone() {
		// The raw text goes into the State before validating, so the redisplay keeps what the user
		// typed; an empty error key clears the shown error.
		String s = mPhoneR2EtView.getInputText();
		mPhoneState.setContent(s);
		boolean right = true;
		if(TextUtils.isEmpty(s)) {
			mPhoneState.setErrContent("r2_err_phone_empty");
			right = false;
		} else if (RegExpUtil.matchPhonenumber(s)) {
			mPhoneState.setErrContent("");
			right = true;
		} else {
			mPhoneState.setErrContent("r2_err_phone_format");
			right = false;
		}
		mPhoneR2EtView.display(mPhoneState);
		return right;
	}
	
	private boolean checkCode() {
		String s = mCodeR2EtView.getInputText();
		mCodeState.setContent(s);
		boolean right = true;
		// Only an empty string fails; any other text, including whitespace, is accepted here.
		if("".equals(s)) {
			mCodeState.setErrContent("r2_err_code_empty");
			right = false;
		} else {
			mCodeState.setErrContent("");
			right = true;
		}
		mCodeR2EtView.display(mCodeState);
		return right;
	}

	@Override
	public void onEtClick(View v) {
		// Clicks from other views are ignored, so only the code field can trigger a code request.
		if(mCodeR2EtView == v) {
			requireCode();
		}
	} 

	private void startCountDownTask() {
		// Ticks every 1000 ms starting at once, each tick posted to the main thread. With start =
		// 30 the button shows 30s down to 1s over 30 ticks; on the 31st tick current is 0, so the
		// timer stops and the button is re-enabled with its get-code text.
		Timer timer = new Timer();
		current =  start;
		timer.schedule(new TimerTask() {
			  
            @Override
            public void run() {
            	mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if(current == 0) {
                    		timer.cancel();
                    		mCodeR2EtView.setBtnEnabled(true);
                    		mCodeR2EtView.setBtnText(mCtx.getResources().
                    				getString(ResourceUtil.getStringIdentifer(mCtx, "r2_register_getcode")));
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
