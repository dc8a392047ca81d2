/*
 * Drives a two-step password reset: requireCode asks for a verification code of type PWD, then
 * findPwd sends the account, code and new password. Each step records itself in requestType, shows
 * the view's loading state, and starts a fresh model that is handed this presenter to report back
 * through onModelSuccess or onModelFail. Those callbacks pass requestType to the view so it can
 * tell the steps apart. A successful reset also saves the new password locally. Every view call is
 * guarded by isViewAttached.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.FindPasswordRequest;
import com.callaren.sdk.entity.request.RequestCodeData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.FindPasswordViewModel;
import com.callaren.sdk.model.login.VerifyCodeViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class FindPwdPresent implements MrBasePresent {
    /**
     * Tags passed to the view and to cancelTask; they differ from the 21 and 22 used by phone
     * registration.
     */
    public static final int REQUIRE_CODE_TYPE=11;
    public static final int FIND_PWD_TYPE=12;

    private Context context;
    private MrBaseView view;
    private MrBaseModel requireCodeModel;
    private MrBaseModel findPwdModel;
    /**
     * Holds the step started last; with one shared field, a callback from an earlier request that
     * is still running is tagged with the later step.
     */
    private int requestType;
    private String account;
    /**
     * Kept because onModelSuccess only receives the response, yet must store the new password.
     */
    private String password;

    //constructor
    public FindPwdPresent(Context context) {
        this.context=context;
    }

    //require verify code function
    public void requireCode(String account){
        requestType=REQUIRE_CODE_TYPE;
        if(isViewAttached()){
            view.showLoading();
        }
        RequestCodeData data =new RequestCodeData(context,account, RequestCodeData.Type.PWD);
        // A new model is made on each call, so cancelTask reaches only the latest code request.
        requireCodeModel=new VerifyCodeViewModel(this, data);
        requireCodeModel.executeTask();
    }

    public void findPwd(String account,String verifyCode,String password){
        requestType=FIND_PWD_TYPE;
        this.account=account;
        this.password=password;
        if(isViewAttached()){
            view.showLoading();
        }
        FindPasswordRequest data =new FindPasswordRequest(context,account,password,verifyCode);
        findPwdModel=new FindPasswordViewModel(this, data);
        findPwdModel.executeTask();
    }

    //view attach
    @Override
    public void attachView(MrBaseView view) {
        this.view=view;
    }

    //cancel task
    @Override
    public void cancelTask(int type) {
        // Stays false unless a matching model exists and its own cancelTask succeeds; for example
        // cancelTask(11) before any requireCode call finds a null model and tells the view
        // nothing, and an unknown type falls to the empty default.
        boolean cancelSuccess=false;
        switch (type){
            case REQUIRE_CODE_TYPE:
                if(requireCodeModel ==null) break;
                MrLogger.d("user cancel the require code task");
                cancelSuccess= requireCodeModel.cancelTask();
                break;
            case FIND_PWD_TYPE:
                if(findPwdModel ==null) break;
                MrLogger.d("user cancel the find pwd task");
                cancelSuccess= findPwdModel.cancelTask();
                break;
            default:
        }
        if(isViewAttached()&&cancelSuccess){
            MrError error=new MrError(MrConstants.RESPONSE_FAIL_CODE.CANCEL,"USER CANCEL THE TASK");
            view.onPresentError(type,error);
        }
    }

    @Override
    public void detachView(MrBaseView
                                   view) {
        this.view=null;
    }

    @Override
    public boolean isViewAttached() {
        return view!=null;
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("Find PWD MODEL on fail");
        if(isViewAttached()){
            view.dismissLoading();
            view.onPresentError(requestType,error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Find PWD MODEL on success");
        // Only the reset step writes stored data; a code request just forwards the response.
        if(requestType==FIND_PWD_TYPE){
            SharedPreferenceUtil.putPassword(context,password);
            // The account row is built from the user id, name and phone number already in shared
            // preferences plus the new password, not from the account argument.
            String uid=SharedPreferenceUtil.getUserId(context);
            String username=SharedPreferenceUtil.getUsername(context);
            String account=SharedPreferenceUtil.getPhoneNum(context);
            MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity =new MrUserInfoDbHelper.AccountInfoEntity(uid,username,account,password);
            MrUserInfoDbHelper mrUserInfoDbHelper=new MrUserInfoDbHelper(context);
            mrUserInfoDbHelper.insertAccountInfo(accountInfoEntity);
        }
        if(isViewAttached()){
            view.dismissLoading();
            view.onPresentSuccess(requestType,data);
        }
    }
}
