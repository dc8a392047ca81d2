/*
 * Binds a phone number to the current account in two steps: requesting a verification code, then
 * submitting phone, code and password. Each step records its task id in currentTask (31 for the
 * code, 32 for the bind), shows loading, and starts its own model, which reports back to
 * onModelSuccess or onModelFail. Those callbacks pass currentTask to the view so it can tell which
 * step finished. After a successful bind, the username and phone from the response, the saved uid
 * and the password given to doBind are written to preferences and to the account database.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestBind;
import com.callaren.sdk.entity.request.RequestCodeData;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.BindViewModel;
import com.callaren.sdk.model.login.VerifyCodeViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class MrBindPresent implements MrBasePresent {
    private Context mCtx;
    private MrBaseView mMrBaseView;
    private MrBaseModel mR2CodeModel;
    private MrBaseModel mR2BindModel;
    /**
     * Holds the id of the step started last. Both models report to the same callbacks, so every
     * result is labelled with whichever step started most recently.
     */
    private int currentTask;
    /**
     * Kept from doBind because the bind response is read only for the username and phone.
     */
    private String mPassword;

    public MrBindPresent(Context ctx) {
        this.mCtx = ctx;
    }


    public void doRequireCode(String phone) {
        // task 31: require bind code
        currentTask = 31;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }

        RequestCodeData requestInfo = new RequestCodeData(mCtx, phone,
                RequestCodeData.Type.BIND);

        mR2CodeModel = new VerifyCodeViewModel(this, requestInfo);
        mR2CodeModel.executeTask();
    }



    public void doBind(String phone,String code,String pass) {
        // task 32: bind
        currentTask = 32;
        mPassword = pass;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        RequestBind requestBind=new RequestBind(mCtx);
        requestBind.setPhoneCredentials(phone,code,pass);
        mR2BindModel=new BindViewModel(this, requestBind);
        mR2BindModel.executeTask();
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
     * The token picks which model to cancel: 31 the code request, 32 the bind. Any other value
     * cancels nothing and sends no error.
     */
    @Override
    public void cancelTask(int taskToken) {
        boolean cancelled = false;
        switch (taskToken) {
            case 31:
                if (mR2CodeModel != null) {
                    MrLogger.d("user cancel the require code task");
                    cancelled = mR2CodeModel.cancelTask();
                }
                break;
            case 32:
                if (mR2BindModel != null) {
                    MrLogger.d("user cancel the bind task");
                    cancelled =mR2BindModel.cancelTask();
                }
                break;

            default:
                break;
        }

        // The view hears of a cancel only if a view is attached and the model confirms the cancel.
        // The error carries the token passed in, not currentTask.
        if (isViewAttached() && cancelled) {
            MrError mrError = new MrError(MrConstants.RESPONSE_FAIL_CODE.CANCEL, "USER CANCEL THE TASK");
            mMrBaseView.onPresentError(taskToken, mrError);
        }
    }

    @Override
    public void onModelFail(MrError mrError) {
        MrLogger.d("BIND MODEL on fail");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentError(currentTask, mrError);
        }
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        MrLogger.d("BIND MODEL on success");
        // The view is notified before storage is updated, so a preference read made inside
        // onPresentSuccess for task 32 still sees the values from before the bind.
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentSuccess(currentTask, responseData);
        }
        if (currentTask==32){
            ResponseBindData responseBindData = (ResponseBindData) responseData;
            // The uid does not come from the bind response. It is taken from preferences, where a
            // login or registration stored it.
            String uid = SharedPreferenceUtil.getUserId(mCtx);
            String username = responseBindData.getUsername();
            String newPhone = responseBindData.getPhone();



            SharedPreferenceUtil.putUsername(mCtx,username);
            SharedPreferenceUtil.putPhone(mCtx,newPhone);
            SharedPreferenceUtil.putPassword(mCtx,mPassword);
            MrUserInfoDbHelper.AccountInfoEntity bindAccountInfo = new MrUserInfoDbHelper.AccountInfoEntity(
                    uid, username, newPhone, mPassword);
            MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(mCtx);
            mrUserInfoDbHelper.insertAccountInfo(bindAccountInfo);
        }

    }
}
