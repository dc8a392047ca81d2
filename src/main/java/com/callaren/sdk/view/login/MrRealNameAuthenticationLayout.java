/*
 * Collects a real name and an 18-character identity card number inside a dialog and submits them
 * for real-name verification. initView binds the dialog's layout and views, initPresenter attaches
 * a RealNamePresent, and onClick validates the input locally before handing it, with the stored
 * user ID and username, to the presenter. The presenter reports back through onPresentError or
 * onPresentSuccess, which toast the outcome and close the dialog only when the returned state is
 * non-zero.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.sdk.dialog.MrRealNameDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseVerifyState;
import com.callaren.sdk.present.realname.RealNamePresent;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.sdk.widget.MrEditText;

public class MrRealNameAuthenticationLayout extends MrBaseLayout {

    /**
     * Result codes of checkIdentityCardNum; onClick toasts for incomplete and inexistence and
     * submits only on match.
     */
    public interface IdentityCardNumState {
        int match = 0;
        int incomplete = 1;
        int inexistence = 2;
    }

    private MrRealNameDialog mrRealNameDialog;

    private RealNamePresent mrRealnamePresent;

    /**
     * Resource IDs are resolved by name on first use; zero means not yet resolved, so later
     * initView calls reuse the cached value.
     */
    private int mLayoutId;
    private int mJumpId;
    private int mRealNameId;
    private int mIdentityCardNumId;
    private int mOkId;

    private TextView mJumpTv;
    private MrEditText mRealNameEt;
    private MrEditText mIdentityCardNumEt;
    private Button mOkBtn;

    public MrRealNameAuthenticationLayout(Activity activity, MrRealNameDialog dialog) {
        super(activity);
        mrRealNameDialog = dialog;
    }

    @Override
    protected void initView() {
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "mr_real_name_authentication");
        }

        // The content view must be set before the findViewById calls below, otherwise those
        // lookups find nothing in the dialog.
        mrRealNameDialog.setContentView(mLayoutId);

        if (mJumpId == 0) {
            mJumpId = ResourceUtil.getIdIdentifier(mCtx, "mr_title_jump");
        }

        if (mRealNameId == 0) {
            mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_et");
        }

        if (mIdentityCardNumId == 0) {
            mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx, "mr_identity_card_num_et");
        }

        if (mOkId == 0) {
            mOkId = ResourceUtil.getIdIdentifier(mCtx, "mr_real_name_ok_btn");
        }

        mJumpTv = (TextView)mrRealNameDialog.findViewById(mJumpId);

        // The skip link is made visible so the user can close the dialog without verifying.
        mJumpTv.setVisibility(View.VISIBLE);

        mRealNameEt = (MrEditText)mrRealNameDialog.findViewById(mRealNameId);

        mIdentityCardNumEt = (MrEditText)mrRealNameDialog.findViewById(mIdentityCardNumId);

        mOkBtn = (Button)mrRealNameDialog.findViewById(mOkId);

        mJumpTv.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and reattached on every call, so repeated initialisation
        // keeps a single instance.
        if (mrRealnamePresent == null) {
            mrRealnamePresent = new RealNamePresent(mCtx);
        }
        mrRealnamePresent.attachView(this);
    }

    @Override
    public void onClick(View v) {
        if (mJumpTv == v) {
            // Skipping only dismisses the dialog; no request is sent.
            mrRealNameDialog.dismiss();
        }
        else if (mOkBtn == v) {
            String realName = mRealNameEt.getInputText();
            String identityCardNum = mIdentityCardNumEt.getInputText();

            // Checks run in order name, number, length, format, and the first failure toasts and
            // stops; a name of only spaces is not equal to "" and passes this check.
            if (realName.equals("")) {
                ToastUtil.showRawMsg(mCtx, "请输入您的姓名");
            }
            else if (identityCardNum.equals("")) {
                ToastUtil.showRawMsg(mCtx, "请输入您的身份证号码");
            }
            else {
                int state = checkIdentityCardNum(identityCardNum);
                if (state == IdentityCardNumState.incomplete) {
                    ToastUtil.showRawMsg(mCtx, "身份证需为18位");
                }
                else if (state == IdentityCardNumState.inexistence) {
                    ToastUtil.show(mCtx, "mr_input_identity_card_error");
                }
                else {
                    // uid and uname are read from shared preferences, so they reflect whatever
                    // account was last stored there.
                    String uid = SharedPreferenceUtil.getUserId(mCtx);
                    String uname = SharedPreferenceUtil.getUsername(mCtx);

                    mrRealnamePresent.requestRealnameAuth(uid, uname, identityCardNum, realName);
                }
            }
        }
    }

    @Override
    public void onPresentError(int requestType, MrError mrError) {
        String msg = mrError.getMsg();
        // Falls back to a generic failure text when the error carries no message.
        if (TextUtils.isEmpty(msg)) {
            msg = "实名失败";
        }
        ToastUtil.showRawMsg(mCtx, msg);
    }

    @Override
    public void onPresentSuccess(int requestType, ResponseData responseData) {
        // The cast assumes the presenter answers a real-name request with a ResponseVerifyState.
        ResponseVerifyState verifyState = (ResponseVerifyState) responseData;
        // State 0 shows the server's message and leaves the dialog open for another try; any other
        // state counts as verified and closes it.
        if (verifyState.getState() == 0) {
            ToastUtil.showRawMsg(mCtx, verifyState.getMsg());
        }
        else {
            ToastUtil.showRawMsg(mCtx, "实名成功");
            mrRealNameDialog.dismiss();
        }
    }

    private int checkIdentityCardNum(String identityCardNum){
        // Length decides first: 17 characters gives incomplete without reaching the regex, while
        // 18 characters that fail RegExpUtil.matchIdentityCardNum give inexistence. The initial
        // value is always overwritten by one of the branches.
        int state = IdentityCardNumState.inexistence;
        if ( 18 == identityCardNum.length()) {
            if (!RegExpUtil.matchIdentityCardNum(identityCardNum)) {
                state = IdentityCardNumState.inexistence;
            }
            else {
                state = IdentityCardNumState.match;
            }
        }
        else {
            state = IdentityCardNumState.incomplete;
        }

        return state;
    }

}
