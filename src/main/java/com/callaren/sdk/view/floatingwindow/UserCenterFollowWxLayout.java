/*
 * Shows the follow-WeChat page of the user center dialog: a step text with part of it bolded, a
 * code image, a bind-phone button and a back button. The image is a Base64 string cached per user
 * id in WxBitmapDbHelper. When the cache is empty, initPresenter asks UserDetailPresent for the
 * string and shows a spinner until onPresentSuccess or onPresentError removes it. A fetched string
 * is decoded, shown and written to the cache, so later visits skip the request. initPresenter adds
 * views to the frame that initView finds, so initView has to run first.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseWxCode;
import com.callaren.sdk.present.base.UserDetailPresent;
import com.callaren.sdk.handler.WxBitmapDbHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class UserCenterFollowWxLayout extends MrBaseLayout {
    private int mLayoutId;
    private View mLayoutView;
    private MrUserCenterDialog mrUserCenterDialog;
    private UserDetailPresent mrQueryUserDetailInfoPresent;
    private View mTitleBackView;
    private int mTitleBackId;
    private FrameLayout mLoadingCodeFrameLayout;
    private int mLoadingCodeFrameLayoutId;
    private ImageView mWxCodeIv;
    private int mWxCodeId;
    private ProgressBar mLoadingProgressBar;
    private TextView mBindPhoneTv;
    private int mBindPhoneId;
    /**
     * Cache of code image strings keyed by user id.
     */
    private WxBitmapDbHelper mrWxBitmapDBHandler;
    private TextView mStepContentTv;
    private int mStepContentId;

    /**
     * The cache helper is created here, so it exists before initPresenter reads from it.
     */
    public UserCenterFollowWxLayout(MrUserCenterDialog mrUserCenterDialog, Activity activity) {
        super(activity);
        this.mrUserCenterDialog = mrUserCenterDialog;
        mrWxBitmapDBHandler = new WxBitmapDbHelper(activity);
    }

    @Override
    protected void initPresenter() {
        if (mrQueryUserDetailInfoPresent == null) {
            mrQueryUserDetailInfoPresent = new UserDetailPresent(mGameAct);
        }
        mrQueryUserDetailInfoPresent.attachView(this);

        // A non-null image view means the code is already on screen for this instance, so the
        // frame is not filled a second time.
        if (mWxCodeIv == null) {
            String localUserId = SharedPreferenceUtil.getUserId(mGameAct);
            String wxBitmap = mrWxBitmapDBHandler.getBitmap(localUserId);
            // Nothing is cached for this user, so the request is sent and a centered spinner fills
            // the frame until a response callback removes it.
            if (TextUtils.isEmpty(wxBitmap)) {
                mrQueryUserDetailInfoPresent.queryWxCode(localUserId);
                mLoadingProgressBar = new ProgressBar(mCtx);
                FrameLayout.LayoutParams wxParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                wxParams.gravity = Gravity.CENTER;
                mLoadingCodeFrameLayout.addView(mLoadingProgressBar, wxParams);
            } else {
                MrLogger.d("get wx bitmap from DB success");
                // Only the text after the first comma is decoded as Base64, so the cached string
                // carries a prefix before its payload. A string without a comma throws
                // ArrayIndexOutOfBoundsException.
                byte[] decode = Base64.decode(wxBitmap.split(",")[1], Base64.NO_WRAP);
                Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                mWxCodeIv = new ImageView(mCtx);
                mWxCodeIv.setImageBitmap(bmp);
                FrameLayout.LayoutParams wxParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                wxParams.gravity = Gravity.CENTER;
                mLoadingCodeFrameLayout.addView(mWxCodeIv);
            }
        }

    }

    @Override
    protected void initView() {
        MrLogger.d("follow wechat Layout begin");
        if (mLayoutId == 0) {
            MrLogger.d("follow wechat called");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_follow_wx_layout");
        }
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        // The content must be installed before the lookups below, because they search the dialog
        // rather than the inflated view.
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mTitleBackId == 0) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_follow_wx_back");
        }
        mTitleBackView = mrUserCenterDialog.findViewById(mTitleBackId);

        if (mLoadingCodeFrameLayoutId == 0) {
            mLoadingCodeFrameLayoutId = ResourceUtil.getIdIdentifier(mCtx, "loading_Wx_code_frame_layout");
        }
        mLoadingCodeFrameLayout = (FrameLayout) mrUserCenterDialog.findViewById(mLoadingCodeFrameLayoutId);

        if (mStepContentId == 0) {
            mStepContentId = ResourceUtil.getIdIdentifier(mCtx,"step_content");
        }
        mStepContentTv = (TextView) mrUserCenterDialog.findViewById(mStepContentId);
        SpannableString spannableString = new SpannableString(mStepContentTv.getText().toString());
        // Characters at indices 15 to 18 of the step text turn black and bold. A text shorter than
        // 19 characters makes setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),15,19, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),15,19,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mStepContentTv.setText(spannableString);


        if (mBindPhoneId == 0) {
            mBindPhoneId = ResourceUtil.getIdIdentifier(mCtx, "bind_phone");
        }
        mBindPhoneTv = (TextView) mrUserCenterDialog.findViewById(mBindPhoneId);

        mTitleBackView.setOnClickListener(this);
        mBindPhoneTv.setOnClickListener(this);
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int requestCode, ResponseData data) {
        // Only the code request is handled; any other request code is ignored.
        if (requestCode == UserDetailPresent.TYPE_WX_CODE) {
            MrLogger.d("QUERY USER WECHAT CODE PRESENT SUCCESS");
            if (mLoadingProgressBar != null) {
                mLoadingCodeFrameLayout.removeView(mLoadingProgressBar);
            }
            ResponseWxCode resWxCode = (ResponseWxCode) data;
            String wxCode = resWxCode.getWxCode();
            byte[] decode = Base64.decode(wxCode.split(",")[1], Base64.NO_WRAP);
            Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            // A new image view is created for each success and added to the frame once the spinner
            // has been removed.
            mWxCodeIv = new ImageView(mCtx);
            mWxCodeIv.setImageBitmap(bmp);
            FrameLayout.LayoutParams wxParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            wxParams.gravity = Gravity.CENTER;
            mLoadingCodeFrameLayout.addView(mWxCodeIv);
            // The undecoded server string is cached in the same comma-separated form that
            // initPresenter splits on a later visit.
            mrWxBitmapDBHandler.saveBitmap(SharedPreferenceUtil.getUserId(mCtx), resWxCode.getWxCode());
        }
    }

    @Override
    public void onPresentError(int requestCode, MrError e) {
        // On failure the spinner is removed and the frame stays empty. The server message is
        // toasted, and no retry is made here.
        if (requestCode == UserDetailPresent.TYPE_WX_CODE) {
            if (mLoadingProgressBar != null) {
                mLoadingCodeFrameLayout.removeView(mLoadingProgressBar);
            }
            ToastUtil.showRawMsg(mCtx, e.getMsg());
        }
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onClick(View v) {
        if (v == mBindPhoneTv) {
            // 如果已经绑定了手机号则toast提醒
            String phoneNum = SharedPreferenceUtil.getPhoneNum(mCtx);
            // A null or empty stored number opens the bind page. Any other value shows a toast
            // using the resource name for the already-bound text.
            if (phoneNum == null || phoneNum.equals("")) {
                mrUserCenterDialog.showBind();
            } else {
                ToastUtil.show(mCtx, "mr_user_center_binded_phone");
            }
        } else if (v == mTitleBackView) {
            // Back returns to the showMine page, whether or not the code has loaded.
            mrUserCenterDialog.showMine();
        }
    }
}
