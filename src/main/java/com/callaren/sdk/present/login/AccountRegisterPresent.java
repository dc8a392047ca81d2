/*
 * Registers a new account with a username and password and, on success, saves those credentials
 * locally. registerAccount stores the pair in fields, shows loading on any attached view, and runs
 * a LoginViewModel with a register request; the model then calls onModelSuccess or onModelFail
 * here. On success, the returned uid and the stored username and password go to
 * SharedPreferenceUtil and into a new account row through MrUserInfoDbHelper. The view is then
 * told with task id 1, which is also the id used for failures.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.AccountRegisterRequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.LoginViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class AccountRegisterPresent implements MrBasePresent{
    private Context mContext;
    private MrBaseModel mRegisterModel;
    private MrBaseView mView;

    private String mUsername;
    private String mPassword;

    public AccountRegisterPresent(Context context) {
        this.mContext = context;
    }

    /**
     * The pair is kept in fields because onModelSuccess reads only the uid from the response and
     * saves these fields. A second call before the first finishes overwrites what the first will
     * save.
     */
    public void registerAccount(String username, String password) {
        mUsername = username;
        mPassword = password;
        if (isViewAttached()) {
            mView.showLoading();
        }
        AccountRegisterRequestData requestData = new AccountRegisterRequestData(
                mContext, username, password, "user","");
        // Each call replaces mRegisterModel, so cancelTask can reach only the most recent request.
        mRegisterModel = new LoginViewModel(mContext, this, requestData);
        mRegisterModel.executeTask();


    }

    @Override
    public void attachView(MrBaseView mrBaseView) {
        mView = mrBaseView;
    }

    @Override
    public void detachView(MrBaseView mrBaseView) {
        mView = null;
    }

    @Override
    public boolean isViewAttached() {
        return mView != null;
    }

    /**
     * taskToken plays no part in choosing the model. It is only echoed back to the view with the
     * cancel error, which is sent only when the model reports that cancelling took effect.
     */
    @Override
    public void cancelTask(int taskToken) {

        boolean cancelled = false;
        if(mRegisterModel != null){
            cancelled = mRegisterModel.cancelTask();
        }

        if(isViewAttached() && cancelled){
            MrError mrError = new MrError(MrConstants.RESPONSE_FAIL_CODE.CANCEL,"USER CANCEL THE TASK");
            mView.onPresentError(taskToken, mrError);
        }
    }

    @Override
    public void onModelFail(MrError mrError) {
        MrLogger.d("Login Model(As an account register model) on fail");
        if (isViewAttached()) {
            mView.dismissLoading();
            mView.onPresentError(1, mrError);
        }
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        MrLogger.d("Login Model(As an account register model) on success");
        ResponseLoginData responseLoginData = (ResponseLoginData) responseData;
        String uid = responseLoginData.getUid();
        // A plain registration carries no phone number, so both the preference and the account row
        // get an empty phone.
        SharedPreferenceUtil.putUsername(mContext, mUsername);
        SharedPreferenceUtil.putPassword(mContext, mPassword);
        SharedPreferenceUtil.putPhone(mContext,"");
        SharedPreferenceUtil.putUserId(mContext,uid);
        MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity = new MrUserInfoDbHelper.AccountInfoEntity(
                uid, mUsername, "", mPassword);
        MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(mContext);
        mrUserInfoDbHelper.insertAccountInfo(accountInfoEntity);

        // Local storage is written before this check, so a registration that completes while no
        // view is attached is still saved.
        if(isViewAttached()) {
            mView.dismissLoading();
            mView.onPresentSuccess(1, responseData);
        }
    }

}
