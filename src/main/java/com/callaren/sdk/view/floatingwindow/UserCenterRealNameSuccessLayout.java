/*
 * Shows a read-only page confirming real-name verification, with the name and a masked ID card
 * number passed in by the dialog. initView inflates the layout once, fills both text views and
 * wires the back control to return to the mine page; the presenter, loading, state and callback
 * hooks are empty here.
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
 * Describe:  实名成功
 */
public class UserCenterRealNameSuccessLayout extends MrBaseLayout {
    private int mLayoutId;
    private int mBackId;
    private int mRealNameId;
    private int mIdentityCardNumId;

    private View mBack;
    private View mLayoutView;

    private MrUserCenterDialog mrUserCenterDialog;
    private TextView mRealNameTv;
    private TextView mIdentityCardNumTv;

    /**
     * Fixed at construction; initView writes them into the text views each time it runs.
     */
    private String realName;
    private String idCardNum;


    public UserCenterRealNameSuccessLayout(Activity ctx, MrUserCenterDialog mrUserCenterDialog,String realName,String idCardNum) {
        super(ctx);
        this.mrUserCenterDialog = mrUserCenterDialog;
        this.realName = realName;
        this.idCardNum = idCardNum;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

        // Ids and the inflated view are cached in fields, so repeated initView calls reuse the
        // same view.
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_real_name_success");
        }

        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }

        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_realname_success_back");
        }

        mBack = mLayoutView.findViewById(mBackId);

        if (mRealNameId == 0) {
            mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_tv");
        }

        mRealNameTv = (TextView) mLayoutView.findViewById(mRealNameId);

        if (mIdentityCardNumId == 0) {
            mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx, "mr_identity_card_num_tv");
        }

        mIdentityCardNumTv = (TextView) mLayoutView.findViewById(mIdentityCardNumId);

        mBack.setOnClickListener(this);
        mRealNameTv.setText(realName);
        // mask all but the first and last characters of the ID card number
        StringBuilder stringBuilder = new StringBuilder(idCardNum);
        // replace(1,17) swaps indices 1 to 16 for sixteen asterisks, so an 18-character number
        // keeps its characters at index 0 and 17. StringBuilder clamps the end to the length, so a
        // shorter value has everything after its first character replaced.
        stringBuilder.replace(1,17,"****************");
        mIdentityCardNumTv.setText(stringBuilder.toString());
    }

    @Override
    public void onClick(View v) {
        // The back control returns the dialog to the mine page.
        if(mBack == v){
            mrUserCenterDialog.showMine();
        }
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    public void onPresentError(int presentId, MrError error) {

    }

    @Override
    public void onPresentSuccess(int presentId, ResponseData responseData) {

    }
}
