/*
 * Shows the user-center real-name verification form, where the user enters a name and an ID card
 * number and submits them with the OK button. checkRealName and checkIdentityCardNum trim the
 * input, store it with an error key in per-field State objects and redisplay the field; they run
 * when a field loses focus and again on submit. A valid submission sends the stored user id and
 * username along with both values through a RealNamePresent. Its success callback either toasts
 * the server message or asks the dialog to show the success page with the submitted name and
 * number.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseVerifyState;
import com.callaren.sdk.present.realname.RealNamePresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditTextView;

/**
 * Describe:    实名认证
 */
public class UserCenterRealNameLayout extends MrBaseLayout implements MrEditTextView.OnEtFocusChangeListener {

    /**
     * Resource ids resolved by name on the first initView and cached; zero means not yet resolved.
     */
    private int mLayoutId;
    private int mRealNameId;
    private int mIdentityCardNumId;
    private int mBackId;
    private int mOkId;

    private Button mOkBtn;
    private MrEditTextView mRealNameEt;
    private MrEditTextView mIdentityCardNumEt;
    private View mLayoutView;
    private View mBack;

    private RealNamePresent mrRealnamePresent;

    /**
     * Per-field text, error key and focus flag; created lazily in restoreState and kept across
     * rebuilds.
     */
    private MrEditTextView.State mIdentityCardNumState;
    private MrEditTextView.State mRealNameState;

    /**
     * True from saveState until the next initView; while set, focus loss does not validate.
     */
    private boolean isSaving;
    private MrUserCenterDialog mrUserCenterDialog;
    /**
     * Trimmed values from the last submission, kept so the success callback can pass them to the
     * success page.
     */
    private String realname;
    private String idcardnum;


    public UserCenterRealNameLayout(Activity ctx, MrUserCenterDialog mrUserCenterDialog) {
        super(ctx);
        this.mrUserCenterDialog = mrUserCenterDialog;
    }

    /**
     * Empty input and input rejected by RegExpUtil.matchIdentityCardNum get different error keys;
     * a non-empty trimmed value that matches clears the error.
     */
    private boolean checkIdentityCardNum() {

        boolean idCardNumOk;

        idCardNumOk = true;

        String identityCardNum = mIdentityCardNumEt.getInputText().trim();

        mIdentityCardNumState.setContent(identityCardNum);

        if (!TextUtils.isEmpty(identityCardNum)) {

            if (RegExpUtil.matchIdentityCardNum(identityCardNum)) {

                mIdentityCardNumState.setErrContent("");

            } else {

                mIdentityCardNumState.setErrContent("mr_input_identity_card_error");

                idCardNumOk = false;

            }

        } else {

            mIdentityCardNumState.setErrContent("mr_input_real_name_empty");
            idCardNumOk = false;

        }

        mIdentityCardNumEt.display(mIdentityCardNumState);

        return idCardNumOk;

    }

    /**
     * Only checks that the trimmed name is not empty, so a name made only of spaces fails.
     */
    private boolean checkRealName() {

        boolean realNameOk;

        realNameOk = true;

        String realName = mRealNameEt.getInputText().trim();

        mRealNameState.setContent(realName);

        if (!TextUtils.isEmpty(realName)) {

            mRealNameState.setErrContent("");

        } else {

            mRealNameState.setErrContent("mr_input_real_name_error");

            realNameOk = false;

        }

        mRealNameEt.display(mRealNameState);

        return realNameOk;

    }

    @Override
    protected void initPresenter() {
        // One presenter is reused across rebuilds, and this layout is reattached as its view on
        // each call.
        if (mrRealnamePresent == null) {
            mrRealnamePresent = new RealNamePresent(mCtx);
        }

        mrRealnamePresent.attachView(this);
    }

    @Override
    protected void initView() {

        isSaving = false;

        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_user_center_real_name_authentication");
        }

        // Inflated only once; later initView calls reinstall the same view in the dialog.
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_real_name_back");
        }

        if (mRealNameId == 0) {
            mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "real_name_et");
        }

        if (mIdentityCardNumId == 0) {
            mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx, "identity_card_num_et");
        }

        if (mOkId == 0) {
            mOkId = ResourceUtil.getIdIdentifier(mCtx, "ok_btn");
        }

        mBack = mLayoutView.findViewById(mBackId);
        mRealNameEt = (MrEditTextView) mLayoutView.findViewById(mRealNameId);
        mIdentityCardNumEt = (MrEditTextView) mLayoutView.findViewById(mIdentityCardNumId);
        mOkBtn = (Button) mLayoutView.findViewById(mOkId);

        mBack.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        mRealNameEt.setOnEtFocusChangeListener(this);
        mIdentityCardNumEt.setOnEtFocusChangeListener(this);


        // Must follow the lookups above, since it displays the States on the found widgets and
        // creates the States the listeners use.
        restoreState();

    }

    @Override
    public void onClick(View v) {
        if (mBack == v) {
            mrUserCenterDialog.showMine();
        } else if (mOkBtn == v) {
            // non-short-circuit so both fields show their errors
            if (checkIdentityCardNum() & checkRealName()) {
                // User id and username come from shared preferences; the two fields are read and
                // trimmed again rather than taken from the States.
                String uid = SharedPreferenceUtil.getUserId(mCtx);
                String usename = SharedPreferenceUtil.getUsername(mCtx);
                idcardnum = mIdentityCardNumEt.getInputText().trim();
                realname = mRealNameEt.getInputText().trim();
                mrRealnamePresent.requestRealnameAuth(uid, usename, idcardnum, realname);
            }
        }
    }

    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        // Gaining focus moves the focus flag onto that field's State; losing focus validates that
        // field unless a save is in progress.
        if (mRealNameEt == v) {
            if (hasFocus) {
                mRealNameState.setHasFocus(true);
                mIdentityCardNumState.setHasFocus(false);
            } else {
                if (!isSaving) {
                    mRealNameState.setHasFocus(false);
                    checkRealName();
                }
            }
        } else if (mIdentityCardNumEt == v) {
            if (hasFocus) {
                mRealNameState.setHasFocus(false);
                mIdentityCardNumState.setHasFocus(true);
            } else {
                if (!isSaving) {
                    mIdentityCardNumState.setHasFocus(false);
                    checkIdentityCardNum();
                }
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int presentId, MrError error) {
        // TextUtils.isEmpty covers both null and empty messages, so either one shows the fixed
        // failure text.
        String msg = error.getMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = "实名失败";
        }
        ToastUtil.showRawMsg(mCtx, msg);
    }

    @Override
    public void onPresentSuccess(int presentId, ResponseData responseData) {
        // The cast assumes the presenter delivers a ResponseVerifyState; state 0 toasts the server
        // message and leaves the form showing, and any other state opens the success page.
        ResponseVerifyState result = (ResponseVerifyState) responseData;
        if (result.getState() == 0) {
            ToastUtil.showRawMsg(mCtx, result.getMsg());
        } else {
            mrUserCenterDialog.showRealNameAuthSuccess(realname,idcardnum);
        }
    }

    @Override
    protected void restoreState() {
        // Created only once, so a rebuild shows the text and errors stored earlier.
        if (mRealNameState == null) {
            mRealNameState = new MrEditTextView.State();
        }

        if (mIdentityCardNumState == null) {
            mIdentityCardNumState = new MrEditTextView.State();
        }

        mRealNameEt.display(mRealNameState);
        mIdentityCardNumEt.display(mIdentityCardNumState);
    }

    @Override
    protected void saveState() {
        // Stores trimmed field text and suppresses focus-loss checks until initView resets the
        // flag.
        isSaving = true;
        mRealNameState.setContent(mRealNameEt.getInputText().trim());
        mIdentityCardNumState.setContent(mIdentityCardNumEt.getInputText().trim());
    }
}
