/*
 * Runs four sign-in flows: username and password login, guest login, phone login with a code, and
 * requesting a login code. Each public method sets currentTask, shows loading on an attached view,
 * builds its request, and starts a model that calls back onModelSuccess or onModelFail. One shared
 * currentTask means only the flow started last labels the result, while each flow keeps its own
 * model field so cancelTask can target it by id. On success, the response's uid, username and
 * phone are written to preferences and, for the username and phone flows, to the account database
 * before the view is notified.
 */
package com.callaren.sdk.present.login;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.FreeLoginRequest;
import com.callaren.sdk.entity.request.GuestLoginRequest;
import com.callaren.sdk.entity.request.R2LoginRequest;
import com.callaren.sdk.entity.request.RequestCodeData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.LoginViewModel;
import com.callaren.sdk.model.login.VerifyCodeViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class MrLoginPresent implements MrBasePresent {
    private Context mCtx;
    private MrBaseView mMrBaseView;

    private MrBaseModel mR2LoginModel;
    private MrBaseModel mR2GuestLoginModel;
    private MrBaseModel mR2CodeModel;
    private MrBaseModel mFreeLoginModel;

    // 1: username login, 2: guest login, 3: free login, 4: require code
    private int currentTask;

    /**
     * Only login sets these fields. After a username login, onModelSuccess saves this password
     * because the response is not read for one.
     */
    private String username;
    private String password;

    public MrLoginPresent(Context ctx) {
        this.mCtx = ctx;
    }


    /**
     * Also called by MrGetphonePresent with an empty code once a phone number has been decrypted.
     */
    public void freeLogin(String phone, String code) {
        currentTask = 3;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }

        FreeLoginRequest freeLoginRequest = new FreeLoginRequest(mCtx,phone, code);
        mFreeLoginModel = new LoginViewModel(mCtx, this, freeLoginRequest);
        mFreeLoginModel.executeTask();
    }


    /**
     * A later call made before the response arrives replaces the stored pair, so the earlier login
     * would save the newer password.
     */
    public void login(String username, String password) {
        currentTask = 1;
        //设置参与登录的账号密码
        this.username = username;
        this.password = password;

        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }

        R2LoginRequest r2LoginRequest = new R2LoginRequest(mCtx, username, password);
        mR2LoginModel = new LoginViewModel(mCtx, this, r2LoginRequest);
        mR2LoginModel.executeTask();
    }



    /**
     * Requests a login code. Its success skips all local storage and only informs the view, with
     * task 4.
     */
    public void doRequireCode(String phone) {
        currentTask = 4;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }

        RequestCodeData requestInfo = new RequestCodeData(mCtx, phone,
                RequestCodeData.Type.LOGIN);

        mR2CodeModel = new VerifyCodeViewModel(this, requestInfo);
        mR2CodeModel.executeTask();
    }


    /**
     * Guest login needs no input. Its success keeps only the uid and clears the stored username,
     * phone and password.
     */
    public void guestLogin() {
        currentTask = 2;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }

        GuestLoginRequest guestLoginRequest = new GuestLoginRequest(mCtx);
        mR2GuestLoginModel = new LoginViewModel(mCtx, this, guestLoginRequest);
        mR2GuestLoginModel.executeTask();
    }

    @Override
    public void attachView(MrBaseView mrBaseView) {
        this.mMrBaseView = mrBaseView;
    }

    @Override
    public void detachView(MrBaseView mrBaseView) {
        this.mMrBaseView = null;
    }

    @Override
    public boolean isViewAttached() {
        return mMrBaseView != null;
    }

    /**
     * Token ids match the currentTask values: 1 username, 2 guest, 3 free, 4 code. Unknown ids
     * cancel nothing. The error sent is the shared MrConstants.CANCEL_ERROR, not a new one.
     */
    @Override
    public void cancelTask(int taskToken) {
        boolean cancelled = false;

        switch (taskToken) {
            case 2:
                MrLogger.d("user cancel the guest login task");
                if (mR2GuestLoginModel != null) {
                    cancelled = mR2GuestLoginModel.cancelTask();
                }
                break;
            case 1:
                MrLogger.d("user cancel the username login task");
                if (mR2LoginModel != null) {
                    cancelled = mR2LoginModel.cancelTask();
                }
                break;
            case 4:
                MrLogger.d("user cancel the require code task");
                if (mR2CodeModel != null) {
                    cancelled = mR2CodeModel.cancelTask();
                }
                break;
            case 3:
                MrLogger.d("user cancel the free login task");
                if (mFreeLoginModel != null) {
                    cancelled = mFreeLoginModel.cancelTask();
                }

                break;
            default:
                break;
        }

        if (isViewAttached() && cancelled) {
            mMrBaseView.onPresentError(taskToken, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void onModelFail(MrError mrError) {
        MrLogger.d("Login Model on fail");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentError(currentTask, mrError);
        }
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        // The code flow returns before the cast to ResponseLoginData, so its response is never
        // read as login data.
        if(currentTask==4){
            MrLogger.d("Get Code Model on success");
            if (isViewAttached()) {
                mMrBaseView.dismissLoading();
                mMrBaseView.onPresentSuccess(currentTask, responseData);
            }
            return;
        }
        MrLogger.d("Login Model on success");
        ResponseLoginData responseLoginData = (ResponseLoginData) responseData;
        String uid = responseLoginData.getUid();
        // This local variable shadows the field. The database row below uses the server's
        // username, while the password still comes from the field set in login.
        String username = responseLoginData.getUsername();
        String phone = responseLoginData.getPhone();
        if (currentTask == 1) {
            SharedPreferenceUtil.putUserId(mCtx,uid);
            SharedPreferenceUtil.putUsername(mCtx, username);
            SharedPreferenceUtil.putPassword(mCtx, password);

            // A null or empty phone is stored in preferences as an empty string, but the database
            // row receives the raw value.
            if (TextUtils.isEmpty(phone)) {
                SharedPreferenceUtil.putPhone(mCtx, "");
            } else {
                SharedPreferenceUtil.putPhone(mCtx, phone);
            }
            MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity = new MrUserInfoDbHelper.AccountInfoEntity(
                    uid, username, phone, password);
            MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(mCtx);
            mrUserInfoDbHelper.insertAccountInfo(accountInfoEntity);

        } else if (currentTask == 2) {
            SharedPreferenceUtil.putUserId(mCtx,uid);
            SharedPreferenceUtil.putUsername(mCtx, "");
            SharedPreferenceUtil.putPhone(mCtx, "");
            SharedPreferenceUtil.putPassword(mCtx, "");
        } else if (currentTask == 3) {
            // For phone login, the phone number also becomes the stored username, yet the database
            // row uses the server's username and an empty password.
            SharedPreferenceUtil.saveCodeLoginPhone(mCtx, phone);

            SharedPreferenceUtil.putUserId(mCtx,uid);
            SharedPreferenceUtil.putUsername(mCtx, phone);
            SharedPreferenceUtil.putPhone(mCtx, phone);
            SharedPreferenceUtil.putPassword(mCtx, "");
            MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity = new MrUserInfoDbHelper.AccountInfoEntity(
                    uid, username, phone, "");
            MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(mCtx);
            mrUserInfoDbHelper.insertAccountInfo(accountInfoEntity);
        }


        // This runs after storage for tasks 1 to 3, so the view can read the new values from
        // preferences when it is notified.
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentSuccess(currentTask, responseData);
        }

    }
}
