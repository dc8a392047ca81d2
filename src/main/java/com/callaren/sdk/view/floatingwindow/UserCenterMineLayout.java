/*
 * Builds the user center's main page: account name, id and SDK version, plus entries for password
 * change, phone binding, real-name check, messages, WeChat and logout. initView inflates the page
 * into the dialog and wires click and touch listeners on the six entries. initPresenter then fills
 * the header, either directly for a guest or through a UserDetailPresent query, and separately
 * asks ProductPresent whether new messages exist for the red dot. onPresentSuccess stores the
 * returned username, id and phone, which onClick later uses to choose between the bind flow and
 * the password or bound-phone paths. Touch handling only adds a press-scale effect and lets clicks
 * proceed.
 */
package com.callaren.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrUserCenterDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseAccountInfo;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseHasNewMessage;
import com.callaren.sdk.present.auth.CodePresent;
import com.callaren.sdk.present.base.UserDetailPresent;
import com.callaren.sdk.present.message.ProductPresent;
import com.callaren.sdk.present.realname.MrQueryRealnameStatePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;

public class UserCenterMineLayout extends MrBaseLayout implements View.OnClickListener, View.OnTouchListener{

    private UserDetailPresent mrQueryUserDetailInfoPresent;

    private CodePresent mrGetBindPhonePresent;

    /**
     * This is the Activity passed to the base constructor. It serves as the context for
     * presenters, resource lookups and toasts.
     */
    private Activity act;

    private MrUserCenterDialog mrUserCenterDialog;

    View mLayoutView;
    private int mLayoutId;

    //修改密码
    private int modify_password_item_id;
    View mModifyPasswordItem;

    //绑定手机
    private int account_safe_item_id;
    View mAccountSafeItem;

    //实名认证
    private int real_name_item_id;
    View mRealNameItem;

    //公告列表
    private int news_id;
    View mNewsItem;

    //退出账号
    private int logout_item_id;
    View mLogoutItem;

    //我的信息
    private int user_name_id;
    private int user_id;
    private int version_code_id;
    TextView mUserName;
    TextView mUserId;
    TextView mVersionCode;

    private int wx_id;
    View mWxItem;

    private int red_dot_id;
    View mRedDot;

    private String username;

    private String uid;

    /**
     * username and uid start from stored preferences, and a detail response replaces all three.
     * phone stays null until the guest branch sets it to empty or a response arrives, and onClick
     * treats null and empty alike as unbound.
     */
    private String phone;

    public UserCenterMineLayout(Activity tAct, MrUserCenterDialog mrUserCenterDialog) {
        super(tAct);
        this.act = tAct;
        this.mrUserCenterDialog = mrUserCenterDialog;
    }

    @Override
    protected void initPresenter() {
        // The detail presenter is created once and re-attached on each call. The guest branch
        // writes to text views found in initView, so initView must run before this.
        if (mrQueryUserDetailInfoPresent == null) {
            mrQueryUserDetailInfoPresent = new UserDetailPresent(act);
        }
        mrQueryUserDetailInfoPresent.attachView(this);
        username = SharedPreferenceUtil.getUsername(act);
        uid = SharedPreferenceUtil.getUserId(act);
        // An empty stored username is treated as a guest. The header is filled locally and phone
        // is set to empty, so later clicks route to binding. Otherwise the header waits for the
        // detail query to answer in onPresentSuccess.
        if (username.equals("")) {
            mUserName.setText("游客");
            mUserId.setText(uid);
            phone = "";
            mVersionCode.setText("版本号  " + MrConstants.SDK_VERSION);
        } else {
            mrQueryUserDetailInfoPresent.queryUserDetail(username);
        }
        //查询是否有新消息，显示小红点
        ProductPresent queryMessagePresent = new ProductPresent(mCtx);
        // A new presenter is made on each call. Its result is told apart from the detail query by
        // method code in onPresentSuccess and onPresentError, and the check runs for guests too.
        queryMessagePresent.attachView(this);
        queryMessagePresent.queryHasNewMessage(SharedPreferenceUtil.getUserId(mCtx));

    }

    @Override
    public void initView() {
        // The layout id is resolved on every call, but the view is inflated only once, so a
        // repeated call reuses the same view and its current texts.
        mLayoutId = ResourceUtil.getLayoutIdentifier(act, "mr_user_center_mine");
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
        }
        mrUserCenterDialog.setViewContainerContent(mLayoutView);

        modify_password_item_id = ResourceUtil.getIdIdentifier(act, "user_center_modify_password_item");
        mModifyPasswordItem = mLayoutView.findViewById(modify_password_item_id);

        account_safe_item_id = ResourceUtil.getIdIdentifier(act, "user_center_account_safe_item");
        mAccountSafeItem = mLayoutView.findViewById(account_safe_item_id);

        real_name_item_id = ResourceUtil.getIdIdentifier(act, "user_center_real_name_item");
        mRealNameItem = mLayoutView.findViewById(real_name_item_id);

        news_id = ResourceUtil.getIdIdentifier(act, "user_center_news_item");
        mNewsItem = mLayoutView.findViewById(news_id);

        logout_item_id = ResourceUtil.getIdIdentifier(act, "user_center_logout_item");
        mLogoutItem = mLayoutView.findViewById(logout_item_id);

        wx_id = ResourceUtil.getIdIdentifier(act, "user_center_wechat_item");
        mWxItem = mLayoutView.findViewById(wx_id);

        red_dot_id = ResourceUtil.getIdIdentifier(mCtx, "news_red_dot");
        // Unlike the other items, the red dot is found through the dialog's hierarchy rather than
        // mLayoutView, so this lookup depends on the layout having been installed above.
        mRedDot = mrUserCenterDialog.findViewById(red_dot_id);

        user_name_id = ResourceUtil.getIdIdentifier(act, "user_center_username");
        user_id = ResourceUtil.getIdIdentifier(act, "user_center_userId");
        version_code_id = ResourceUtil.getIdIdentifier(act, "user_center_versionCode");
        mUserName = (TextView) mLayoutView.findViewById(user_name_id);
        mUserId = (TextView) mLayoutView.findViewById(user_id);
        mVersionCode = (TextView) mLayoutView.findViewById(version_code_id);

        mModifyPasswordItem.setOnClickListener(this);
        mAccountSafeItem.setOnClickListener(this);
        mLogoutItem.setOnClickListener(this);
        mRealNameItem.setOnClickListener(this);
        mWxItem.setOnClickListener(this);
        mNewsItem.setOnClickListener(this);

        // Touch listeners see events before click handling. Because onTouch returns false, the
        // click listeners set above still fire.
        mModifyPasswordItem.setOnTouchListener(this);
        mAccountSafeItem.setOnTouchListener(this);
        mLogoutItem.setOnTouchListener(this);
        mRealNameItem.setOnTouchListener(this);
        mWxItem.setOnTouchListener(this);
        mNewsItem.setOnTouchListener(this);
    }


    @Override
    protected void saveState() {
        
    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onClick(final View v) {
        // The password and phone-binding entries both branch on whether a phone is known. Without
        // one, the user is sent to binding; the password entry shows a warning toast first.
        if (v == mModifyPasswordItem) {
            if (phone != null && !phone.equals("")) {
                mrUserCenterDialog.showModifyPassword(phone);
            }else{
                //提示绑定手机
                ToastUtil.show(act,"mr_user_center_bind_phone_warm");
                mrUserCenterDialog.showBind();
            }
        } else if (v == mAccountSafeItem) {
            if(phone != null && !phone.equals("")){
                ToastUtil.show(act,"mr_user_center_binded_phone");
            } else {
                mrUserCenterDialog.showBind();
            }
        } else if (v == mRealNameItem) {
            //进入实名认证流程
            MrQueryRealnameStatePresent mrQueryRealnameStatePresent = new MrQueryRealnameStatePresent(act);
            // A new presenter is created for each tap and bound to the dialog with attachDialog
            // instead of attachView. It sends the current uid and username, which may already hold
            // the server's values.
            mrQueryRealnameStatePresent.attachDialog(mrUserCenterDialog);
            mrQueryRealnameStatePresent.doQueryRealnameState(MrQueryRealnameStatePresent.USERCENTER_QUERY_REALNAME_STATE_TASK, uid, username);
        } else if (v == mLogoutItem) {
            //进入注销界面
            mrUserCenterDialog.showLogout(username);
        } else if (v == mWxItem) {
            //进入微信界面
            mrUserCenterDialog.showWxCode();
        } else if (v == mNewsItem) {
            mrUserCenterDialog.showMessageList();
        } else {
            // Taps on any other view are ignored.
            return;
        }
    }


    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int method, MrError error) {
        // A failed new-message check is silent and leaves the red dot as it was. Any other
        // failure, such as the detail query's, closes the whole dialog and then toasts the code
        // and message.
        if (method == ProductPresent.TYPE_HAS_NEW_MESSAGE) {
            return;
        }
        mrUserCenterDialog.dismiss();
        ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
    }

    @Override
    public void onPresentSuccess(int method, ResponseData result) {
        if (method == UserDetailPresent.TYPE_USER_DETAIL) {
            MrLogger.d("QUERY USER DETAILINFO PRESENT SUCCESS");
            ResponseAccountInfo response = (ResponseAccountInfo) result;

            // Server values replace the stored ones, so later clicks use this phone and uid. The
            // header prefers the phone when present: username "abc" with an empty phone shows
            // "abc", while a non-empty phone is shown instead. The id shown is the response's rid.
            username = response.getUsername();
            uid = response.getRid();
            phone = response.getPhone();
            if (TextUtils.isEmpty(phone)) {
                mUserName.setText(username);
            } else {
                mUserName.setText(phone);
            }
            mUserId.setText(uid);
            mVersionCode.setText("版本号  " + MrConstants.SDK_VERSION);
        } else if (method == ProductPresent.TYPE_HAS_NEW_MESSAGE) {
            //显示小红点
            ResponseHasNewMessage hasNewMessage = (ResponseHasNewMessage) result;
            // Only a flag of exactly 1 shows the dot; 0 or any other value hides it.
            if (hasNewMessage.getHasNewMessage() == 1) {
                mRedDot.setVisibility(View.VISIBLE);
            } else {
                mRedDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both are overridden with empty bodies and no call to super, so no loading UI is shown from
     * here while the queries run.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Items shrink to 80% on touch down. ACTION_MOVE and ACTION_CANCEL also restore full size,
        // so any movement or a taken-over gesture ends the pressed look.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v == mRealNameItem) {
                    mRealNameItem.setScaleX(0.8f);
                    mRealNameItem.setScaleY(0.8f);
                } else if (v == mAccountSafeItem) {
                    mAccountSafeItem.setScaleX(0.8f);
                    mAccountSafeItem.setScaleY(0.8f);
                } else if (v == mModifyPasswordItem) {
                    mModifyPasswordItem.setScaleX(0.8f);
                    mModifyPasswordItem.setScaleY(0.8f);
                } else if (v == mWxItem) {
                    mWxItem.setScaleX(0.8f);
                    mWxItem.setScaleY(0.8f);
                } else if (v == mNewsItem) {
                    mNewsItem.setScaleX(0.8f);
                    mNewsItem.setScaleY(0.8f);
                } else if (v == mLogoutItem) {
                    mLogoutItem.setScaleX(0.8f);
                    mLogoutItem.setScaleY(0.8f);
                } else {
                    // A DOWN on any view other than the six items returns early without scaling.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v == mRealNameItem) {
                    mRealNameItem.setScaleX(1.0f);
                    mRealNameItem.setScaleY(1.0f);
                } else if (v == mAccountSafeItem) {
                    mAccountSafeItem.setScaleX(1.0f);
                    mAccountSafeItem.setScaleY(1.0f);
                } else if (v == mModifyPasswordItem) {
                    mModifyPasswordItem.setScaleX(1.0f);
                    mModifyPasswordItem.setScaleY(1.0f);
                } else if (v == mWxItem) {
                    mWxItem.setScaleX(1.0f);
                    mWxItem.setScaleY(1.0f);
                } else if (v == mNewsItem) {
                    mNewsItem.setScaleX(1.0f);
                    mNewsItem.setScaleY(1.0f);
                } else if (v == mLogoutItem) {
                    mLogoutItem.setScaleX(1.0f);
                    mLogoutItem.setScaleY(1.0f);
                } else {
                    return false;
                }
                break;
        }

        // Always false, so the event is not consumed and the view's own press and click handling
        // still runs.
        return false;
    }
}
