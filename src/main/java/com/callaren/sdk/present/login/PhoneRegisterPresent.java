/*
 * Drives phone registration in two steps: requireRegisterCode asks for a code of type REGISTER,
 * then phoneRegister sends the phone, password and code, with the literal "phone" as the account
 * kind. Both steps share requestType, which tags every view callback. Each step builds its own
 * model that reports back to this presenter. A successful registration saves the returned user id
 * and name, with the phone and password, to shared preferences. It also inserts the same values as
 * an account row into the local user database.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.AccountRegisterRequestData;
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

public class PhoneRegisterPresent implements MrBasePresent {
    /**
     * Tags 21 and 22 keep registration results apart from the password-reset tags 11 and 12.
     */
    public static final int REQUIRE_CODE_TYPE=21;
    public static final int PHONE_REGISTER_TYPE=22;

    private Context context;
    private MrBaseView view;
    private MrBaseModel requireCodeModel;
    private MrBaseModel registerModel;
    private String phone;
    private String password;
    /**
     * Set at the start of each step; if a code request is still running when phoneRegister starts,
     * its callback is reported as 22.
     */
    private int requestType;

    //constructor
    public PhoneRegisterPresent(Context context) {
        this.context=context;
    }

    //register function
    public void requireRegisterCode(String account){
        requestType=REQUIRE_CODE_TYPE;
        if(isViewAttached()){
            view.showLoading();
        }
        RequestCodeData data =new RequestCodeData(context,account, RequestCodeData.Type.REGISTER);
        requireCodeModel=new VerifyCodeViewModel(this, data);
        requireCodeModel.executeTask();
    }

    public void phoneRegister(String account, String password, String verifyCode){
        requestType=PHONE_REGISTER_TYPE;
        // Kept because the success response supplies only uid and username; phone and password
        // must come from this call.
        this.phone=account;
        this.password=password;
        if(isViewAttached()){
            view.showLoading();
        }
        AccountRegisterRequestData data =new AccountRegisterRequestData(context, account, password,"phone", verifyCode);
        // Registration runs through LoginViewModel, and onModelSuccess treats its response as
        // ResponseLoginData.
        registerModel=new LoginViewModel(context,this, data);
        registerModel.executeTask();
    }

    //view attach
    @Override
    public void attachView(MrBaseView view) {
        this.view=view;
    }

    //cancel task
    @Override
    public void cancelTask(int type) {
        // For example, cancelTask(22) before any phoneRegister call finds registerModel null,
        // leaves cancelSuccess false and sends nothing to the view.
        boolean cancelSuccess=false;
        switch (type){
            case REQUIRE_CODE_TYPE:
                if(requireCodeModel ==null) break;
                MrLogger.d("user cancel the require code task");
                cancelSuccess= requireCodeModel.cancelTask();
                break;
            case PHONE_REGISTER_TYPE:
                if(registerModel ==null) break;
                MrLogger.d("user cancel the phone register task");
                cancelSuccess= registerModel.cancelTask();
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
        MrLogger.d("FPhone Register MODEL on fail");
        if(isViewAttached()){
            view.dismissLoading();
            view.onPresentError(requestType,error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Phone Register MODEL on success");
        if(requestType==PHONE_REGISTER_TYPE){
            // The cast expects the register step's response to be a ResponseLoginData; any other
            // subclass throws ClassCastException here.
            ResponseLoginData responseData=(ResponseLoginData)data;
            String uid= responseData.getUid();
            String username= responseData.getUsername();
            // Stored before the database insert, and whether or not a view is attached.
            SharedPreferenceUtil.putUserId(context,uid);
            SharedPreferenceUtil.putUsername(context,username);
            SharedPreferenceUtil.putPhone(context, phone);
            SharedPreferenceUtil.putPassword(context,password);
            MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity =new MrUserInfoDbHelper.AccountInfoEntity(uid, username, phone, password);
            MrUserInfoDbHelper mrUserInfoDbHelper=new MrUserInfoDbHelper(context);
            mrUserInfoDbHelper.insertAccountInfo(accountInfoEntity);
        }
        if(isViewAttached()){
            view.dismissLoading();
            view.onPresentSuccess(requestType,data);
        }
    }
}
