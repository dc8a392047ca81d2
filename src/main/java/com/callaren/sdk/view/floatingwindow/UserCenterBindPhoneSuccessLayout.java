/*
 * Shows the screen that confirms a bound phone number inside the user center dialog. initView
 * inflates the layout once, installs it as the dialog's content, finds the back button and number
 * label inside the inflated view, and writes a masked copy of the number given to the constructor.
 * The back button returns the dialog to its showMine page. The presenter, loading and state hooks
 * do nothing here.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseLayout;

/**
 * 绑定手机成功后的展示页面
 */
public class UserCenterBindPhoneSuccessLayout extends MrBaseLayout {
    private int mLayoutId;
    private View mLayoutView;
    private MrUserCenterDialog mrUserCenterDialog;

    private TextView mBindedPhoneNumTv;
    /**
     * Unmasked number passed to the constructor; it must not be null, because initView wraps it in
     * a StringBuilder.
     */
    private String bindedPhoneNum;

    private View mBack;
    private int mBackId;
    private int mBindedPhoneNumId;

    public UserCenterBindPhoneSuccessLayout(Activity activity, MrUserCenterDialog mrUserCenterDialog, String bindedPhoneNum) {
        super(activity);
        this.mrUserCenterDialog = mrUserCenterDialog;
        this.bindedPhoneNum = bindedPhoneNum;
    }

    @Override
    protected void initView() {
        // Resource ids are looked up by name once and kept in fields, with 0 meaning not yet
        // resolved.
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_bind_phone_success");
        }
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_bind_phone_success_back");
        }
        mBack = mLayoutView.findViewById(mBackId);

        if (mBindedPhoneNumId == 0) {
            mBindedPhoneNumId = ResourceUtil.getIdIdentifier(mCtx, "mr_binded_phone_num_tv");
        }
        mBindedPhoneNumTv = (TextView) mLayoutView.findViewById(mBindedPhoneNumId);

        mBack.setOnClickListener(this);

        StringBuilder phoneNumBuilder = new StringBuilder(bindedPhoneNum);
        // Only indices 2 to 8 are replaced, so 12345678901 becomes 12*******01. A number of 2 to 9
        // characters has everything from index 2 on replaced by seven stars, and one shorter than
        // 2 characters makes replace throw.
        phoneNumBuilder.replace(2, 9, "*******");//将手机号第3到第9位替换为*
        mBindedPhoneNumTv.setText(phoneNumBuilder.toString());
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {

    }

    @Override
    public void onPresentError(int requestCode, MrError e) {

    }

    @Override
    public void onClick(View v) {
        if (mBack == v) {
            mrUserCenterDialog.showMine();
        }
    }
}
