/*
 * Logs a user in with account and password through a LoginViewModel, which also receives the
 * context. The account is remembered when login is called. It is written to shared preferences as
 * the username only once the model reports success. Both outcomes reach the view tagged with type
 * 1.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.R2LoginRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.LoginViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class LoginPresent implements MrBasePresent {
    private Context context;
    private MrBaseView view;
    private MrBaseModel model;
    private String username;

    //constructor
    public LoginPresent(Context context) {
        this.context=context;
    }

    //login function
    public void login(String account, String password){
        // Saved here because the success callback receives only the response, not the original
        // arguments.
        this.username=account;
        if(isViewAttached()){
            view.showLoading();
        }
        R2LoginRequest data =new R2LoginRequest(context,account,password);
        model=new LoginViewModel(context,this, data);
        model.executeTask();
    }

    //view attach
    @Override
    public void attachView(MrBaseView view) {
        this.view=view;
    }

    //cancel task
    @Override
    public void cancelTask(int type) {
        // Only the current model can be cancelled. The view gets the shared CANCEL_ERROR constant
        // only when that cancel succeeded.
        boolean cancelSuccess=false;
        if(model!=null)
            cancelSuccess= model.cancelTask();

        if(isViewAttached()&&cancelSuccess){
            view.onPresentError(type,MrConstants.CANCEL_ERROR);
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
        MrLogger.d("Login Model on fail");
        if(isViewAttached()){
            view.dismissLoading();
            view.onPresentError(1,error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Login Model on success");
        // Written before the view check, so the username is stored even after the view has
        // detached.
        SharedPreferenceUtil.putUsername(context,username);
        if(isViewAttached()){
            view.dismissLoading();
            view.onPresentSuccess(1,data);
        }
    }
}
