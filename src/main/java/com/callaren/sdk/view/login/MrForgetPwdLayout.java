/*
 * Runs the forget-password screen: it inflates its layout into the login dialog and reads an
 * account name and a new password. When both are non-empty, it passes them to ForgetPwdPresent.
 * Success shows a toast and returns to account login; an error shows the server message as a
 * toast. saveState and restoreState are empty, so nothing typed is kept when the screen is
 * rebuilt.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.login.ForgetPwdPresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditPwdView;
import com.callaren.sdk.widget.MrEditText;

/**
 *忘记密码布局
 */
public class MrForgetPwdLayout extends MrBaseLayout{
	/**登录Dialog*/
	private MrLoginDialog mLoginDialog;
	/**根布局*/
	private View mRootView;
	/**返回布局*/
	private LinearLayout mBack;
	/**账号输入EditText*/
	private MrEditText mAccountET;
	/**密码输入布局*/
	private MrEditPwdView mPwdView;

	/**确认按钮*/
	private Button mConfirmBtn;
	
	/**重置密码Presenter*/
	private ForgetPwdPresent mrForgetPwdPresent;
	
	public MrForgetPwdLayout(Activity context, MrLoginDialog loginDialog) {
		super(context);
		this.mLoginDialog = loginDialog;
	}

	@Override
	protected void initView() {
		int resourceId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_forget_pwd_layout");
		// A new view tree is inflated on every initView call, so the fields start empty each time.
		mRootView = LayoutInflater.from(mCtx).inflate(resourceId, null);
		mLoginDialog.setContentView(mRootView);
		
		// 初始化UI控件
		int backId = ResourceUtil.getIdIdentifier(mCtx, "mr_back_layout");
		mBack = (LinearLayout) mRootView.findViewById(backId);
		int userId = ResourceUtil.getIdIdentifier(mCtx, "mr_account_need_reset");
		mAccountET = (MrEditText)mRootView.findViewById(userId);
		int newPwdId = ResourceUtil.getIdIdentifier(mCtx, "mr_pwd");
		mPwdView = (MrEditPwdView) mRootView.findViewById(newPwdId);
		int confirmBtnId = ResourceUtil.getIdIdentifier(mCtx, "mr_btn_reset_password");
		mConfirmBtn = (Button)mRootView.findViewById(confirmBtnId);
		
		// The back layout is made visible explicitly, since this screen shows it.
		mBack.setVisibility(View.VISIBLE);
		
		mBack.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	protected void saveState() {		
	}

	@Override
	protected void restoreState() {		
	}

	@Override
	protected void initPresenter() {
		if(mrForgetPwdPresent == null){
			mrForgetPwdPresent = new ForgetPwdPresent(mCtx);
		}
		mrForgetPwdPresent.attachView(this);
	}

	@Override
	public void onClick(View v) {
		// The same listener serves the confirm button and the back layout, told apart by
		// reference.
		if(v == mConfirmBtn){
			String userName = mAccountET.getInputText().trim();
			String pwd = mPwdView.getInputText().trim();
			
			// Because && short-circuits, an empty account stops the password check, so only one
			// toast appears.
			if(checkUsername(userName) && checkPwd(pwd)){
				mrForgetPwdPresent.forgetPwd(userName,pwd);
			}
		}else if(v == mBack){
			mLoginDialog.displayNewLogin(MrNewLoginLayout.LoginType.ACCOUNT_LOGIN);
		}
	}

	@Override
	protected void onLoadingDialogCancel() {
		// Always cancels task 0, since this screen sends only one kind of request.
		mrForgetPwdPresent.cancelTask(0);
	}

	@Override
	public void onPresentError(int requestType, MrError error) {
		MrLogger.d("forget pwd layout error, "+error);
		// Logs the thread id to show which thread delivers the presenter callbacks.
		MrLogger.d("current thread = "+Thread.currentThread().getId());
		ToastUtil.showRawMsg(mCtx, error.getMsg());
		
	}

	@Override
	public void onPresentSuccess(int requestType, ResponseData data) {
		MrLogger.d("forget pwd layout success");
		MrLogger.d("current thread = "+Thread.currentThread().getId());
		ToastUtil.showRawMsg(mCtx, "重置密码成功");
		mLoginDialog.displayNewLogin(MrNewLoginLayout.LoginType.ACCOUNT_LOGIN);
	}
	
	/**
	 * 验证用户名
	 */
	private boolean checkUsername(String username) {
		// TextUtils.isEmpty treats both null and "" as empty. The input was already trimmed, so
		// all-space input also fails.
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(mCtx, "r2_err_account_empty");
			return false;
		}
		return true;
	}
	
	/**
	 * 验证密码
	 */
	private boolean checkPwd(String pwd) {
		if (TextUtils.isEmpty(pwd)) {
			ToastUtil.show(mCtx, "r2_err_password_empty");
			return false;
		}
		return true;
	}

}
