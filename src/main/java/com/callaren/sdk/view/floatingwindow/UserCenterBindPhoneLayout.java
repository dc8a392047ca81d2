/*
 * Runs a user-center screen that binds a phone number to the current account through AuthPresent,
 * sending the stored user id as the access token with both the code request and the bind call.
 * initView inflates the layout into the dialog's container, wires the back button, the code field
 * and the confirm button, then restoreState displays the kept States. Leaving a field or pressing
 * an action runs checkPhone and checkCode, which store the text and an error key in each State and
 * redisplay it. AuthPresent task codes kept in currentTask route results to onPresentSuccess and
 * onPresentError, and a successful code request starts a 30-second countdown on the code field's
 * button.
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
import com.callaren.sdk.present.auth.AuthPresent;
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

public class UserCenterBindPhoneLayout extends MrBaseLayout implements MrEditTextView.OnEtClickListener, MrEditTextView.OnEtFocusChangeListener{

	
	/**
	 * Resource ids looked up by name on the first initView and cached; 0 means not yet looked up.
	 */
	private int mPhoneId;
	private int mCodeId;
	private int mBindTId;
	private int mLayoutId;
	private int mBackId;

	private MrUserCenterDialog mUserCenterDialog;
	private AuthPresent mMrBindPhonePresent;
	
	private Activity act;
	
	private View mLayoutView;
	private View mBack;
	private MrEditTextView mPhoneR2EtView;
	private MrEditTextView mCodeR2EtView;
	private Button mBindTbtn;
	/**
	 * Per-field display state kept across initView calls so restoreState can redisplay it.
	 */
	private State mCodeState;
	private State mPhoneState;
	/**
	 * Created in restoreState and cleared whenever the phone or code field gains focus.
	 */
	private State mPwdState;
	/**
	 * AuthPresent task code of the last request, used by onLoadingDialogCancel.
	 */
	private int currentTask;
	private int start = 30;
	private int current;
	/**
	 * Main-looper handler so timer ticks from the Timer thread update views on the UI thread.
	 */
	private Handler mHandler;
	
	public UserCenterBindPhoneLayout(Activity activity, MrUserCenterDialog dialog) {
		super(activity);
		this.act = activity;
		mUserCenterDialog = dialog;
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected void initPresenter() {
		if (mMrBindPhonePresent == null) {
			mMrBindPhonePresent = new AuthPresent(mCtx);
		}
		mMrBindPhonePresent.attachView(this);
	}

	@Override
	protected void initView() {
		// The layout and the view are built only once, so re-entering this screen reuses the same
		// view tree.
		if (mLayoutId == 0) {
			mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_bind_phone");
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
		mCodeR2EtView.setOnEtClickListener(this);
		if (mBindTId == 0) {
			mBindTId = ResourceUtil.getIdIdentifier(mCtx, "bind_confirm_btn");
		}
		mBindTbtn = (Button) mLayoutView.findViewById(mBindTId);
		mBindTbtn.setOnClickListener(this);
		mPhoneR2EtView.setOnEtFocusChangeListener(this);
		mCodeR2EtView.setOnEtFocusChangeListener(this);
		// Must follow the field lookups, because restoreState calls display on both fields.
		restoreState();
	}

	@Override
	public void onEtFocusChange(View v, boolean hasFocus) {
		// Gaining focus only moves the focus flags; losing focus validates the field, so errors
		// appear when the user leaves it.
		if(mPhoneR2EtView == v) {
			if(hasFocus) {
				mPhoneState.setHasFocus(true);
				mPwdState.setHasFocus(false);
				mCodeState.setHasFocus(false);
			} else {
				mPhoneState.setHasFocus(false);
				checkPhone();
			}
		} else if(mCodeR2EtView == v) {
			if(hasFocus) {
				mPhoneState.setHasFocus(false);
				mPwdState.setHasFocus(false);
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
		// later calls just redisplay them.
		if(mPhoneState == null) {
			mPhoneState = new State();
			mPhoneState.setHasFocus(true);
		}
		if(mPwdState == null) {
			mPwdState = new State();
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
		// Both checks run before the test, so both fields show their errors together.
		boolean phoneIsRight = checkPhone();
		boolean codeIsRight = checkCode();
		
		if(phoneIsRight && codeIsRight) {
			MrLogger.d("R2 Phone bind begin");
			currentTask = AuthPresent.CODE_BIND_PHONE;
			// The user id read from shared preferences is sent as the access token.
			String accessToken = SharedPreferenceUtil.getUserId(mCtx);
			String phone = mPhoneR2EtView.getInputText().trim();
			String code = mCodeR2EtView.getInputText().trim();
			mMrBindPhonePresent.bindPhone(accessToken, phone, code);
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
			// Set before the call so a cancel and the success callback refer to this code request.
			currentTask = AuthPresent.CODE_BIND_PHONE_CODE;
			String accessToken = SharedPreferenceUtil.getUserId(mCtx);
			mMrBindPhonePresent.requestBindPhoneCode(accessToken, phone);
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
		mMrBindPhonePresent.cancelTask(currentTask);
	}

	@Override
	public void onPresentError(int taskId, MrError error) {
		MrLogger.d("phone bind error, error = " + error);
		int errorCode = error.getCode();
		// Only phone-format, already-bound and wrong-code errors mark a field; cancel shows
		// nothing, and every other code, including a null response, toasts the raw code and
		// message.
		if(MrConstants.E_CURRENT_PHONE_ALREADY_BOUND == errorCode) {
			//当前账号已绑定手机
			mPhoneState.setErrContent("r2_err_current_phone_already_bound");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
		} else if(MrConstants.E_PHONE_FORMAT == errorCode) {
			//手机格式错误，请检查
			mPhoneState.setErrContent("r2_err_phone_format");
			mPhoneState.setHasFocus(true);
			mPhoneR2EtView.display(mPhoneState);
		} else if(MrConstants.E_CODE_ERROR == errorCode) {
			//短信验证码有误，请检查
			mCodeState.setErrContent("r2_err_code");
			mCodeState.setHasFocus(true);
			mCodeR2EtView.display(mCodeState);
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
		if(AuthPresent.CODE_BIND_PHONE_CODE == taskId) {
			//获取短信验证码
			MrLogger.d("require code success");
			mCodeState.setHasFocus(true);
			startCountDownTask();
		} else if(AuthPresent.CODE_BIND_PHONE == taskId) {
			//提交绑定手机信息
            MrLogger.d("bind phone success");
			// Passes the input text as typed, without trimming, to the dialog's success view.
			String phone = mPhoneR2EtView.getInputText();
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
		// Only an empty string fails; any other text is accepted here.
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
		// Only the code field's click requests a code.
		if(mCodeR2EtView == v) {
			requireCode();
		}
	} 

	private void startCountDownTask() {
		// Ticks every 1000 ms starting at once, each tick posted to the main thread. With start =
		// 30 the button shows 30s down to 1s; on the next tick current is 0, so the timer stops
		// and the button is re-enabled with its get-code text.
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
