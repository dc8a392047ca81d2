/*
 * Shows the stored username and password after registration inside the login dialog, screenshots
 * the dialog, and then lets the user continue. initView inflates the layout, fills the two text
 * views from shared preferences, keeps the confirm button unclickable and starts a one-second
 * timer that captures the dialog and re-enables the button. Pressing the button passes the login
 * data given to the constructor on to the dialog's success callback.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.DialogScreenshotUtils;
import com.callaren.sdk.utils.MrTimer;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class MrSaveAccountLayout extends MrBaseLayout {
    MrLoginDialog mrLoginDialog;

    private int mRootViewId;
    private int mEnterGameBtnId;
    private int mAccountTvId;
    private int mPwdTvId;

    private View mRootView;
    private TextView mAccountTv;
    private TextView mPwdTv;
    Button mEnterGameBtn;


    /**
     * Login result handed in by the constructor; it is what the confirm button forwards, not the
     * source of the displayed text.
     */
    private ResponseLoginData mLoginData;

    public MrSaveAccountLayout(Activity activity, MrLoginDialog mrLoginDialog, ResponseLoginData data) {
        super(activity);
        this.mrLoginDialog = mrLoginDialog;
        this.mLoginData = data;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        if(mRootViewId == 0){
            mRootViewId =  ResourceUtil.getLayoutIdentifier(mCtx,"mr_save_account");
        }

        if(mEnterGameBtnId == 0){
            mEnterGameBtnId = ResourceUtil.getIdIdentifier(mCtx, "mr_save_account_btn_ok");
        }

        if(mAccountTvId == 0){
            mAccountTvId = ResourceUtil.getIdIdentifier(mCtx, "mr_save_account_account");
        }

        if(mPwdTvId == 0){
            mPwdTvId = ResourceUtil.getIdIdentifier(mCtx, "mr_save_account_pwd");
        }

        // Inflated without a parent and then set as the dialog's whole content.
        mRootView = LayoutInflater.from(mCtx).inflate(mRootViewId,null);

        mrLoginDialog.setContentView(mRootView);

        mAccountTv = (TextView) mRootView.findViewById(mAccountTvId);
        mPwdTv = (TextView) mRootView.findViewById(mPwdTvId);
        mEnterGameBtn = (Button) mRootView.findViewById(mEnterGameBtnId);

        // The displayed credentials are read from shared preferences, not from mLoginData.
        String username = SharedPreferenceUtil.getUsername(mCtx);
        String password = SharedPreferenceUtil.getPassword(mCtx);

        mAccountTv.setText(username);
        mPwdTv.setText(password);

        mEnterGameBtn.setOnClickListener(this);
        // 禁止在屏幕截图前用户点击确定，以免dialog消失，失去截图时机
        mEnterGameBtn.setClickable(false);

        // 一秒后截图，然后恢复按钮可点击
        MrTimer timer = new MrTimer(1000L, new MrTimer.Task() {
            @Override
            public void doTask() {
                // The capture runs while the button is still unclickable, so the dialog is still
                // open when it is taken.
                DialogScreenshotUtils.captureDialog(mrLoginDialog);
                mEnterGameBtn.setClickable(true);
            }
        });

        timer.execute();

    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    public void onPresentError(int requestType, MrError mrError) {
    }

    @Override
    public void onPresentSuccess(int requestType, ResponseData responseData) {
        // initPresenter creates no presenter, so here this is reached from onClick, which finishes
        // login through the dialog's success callback.
        mrLoginDialog.callbackOnSuccess((ResponseLoginData) responseData);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Matched by resource ID; passes request type 0 and the constructor's login data.
        if (id== mEnterGameBtnId){
            onPresentSuccess(0,mLoginData);
        }
    }

    @Override
    protected void restoreState() {
    }

    @Override
    protected void saveState() {
    }
}
