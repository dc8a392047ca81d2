/*
 * Sends a username and new password as a single request through a ModifyPasswordViewModel and
 * relays the result to the attached view. Every success or failure is tagged with type 0.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.ForgetPasswordRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.ModifyPasswordViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.MrBaseView;

public class ForgetPwdPresent implements MrBasePresent {

    private Context context;
    private MrBaseView view;
    private MrBaseModel model;

    //constructor
    public ForgetPwdPresent(Context context) {
        this.context=context;
    }

    //forget password function
    public void forgetPwd(String username,String password){
        ForgetPasswordRequest data =new ForgetPasswordRequest(context,username,password);
        // Each call replaces model, so cancelTask can only reach the most recent request.
        model=new ModifyPasswordViewModel(this, data);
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
        // The type argument does not choose a task; it is only echoed back with the cancel error.
        // Nothing is reported if there is no model or its cancel fails.
        boolean cancelSuccess=false;
        if(model!=null)
            cancelSuccess= model.cancelTask();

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
        MrLogger.d("ForgetPwd MODEL on fail");
        if(isViewAttached()){
            view.dismissLoading();
            // 0 is the fixed tag for this presenter's only request.
            view.onPresentError(0,error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("ForgetPwd MODEL on success");
        if(isViewAttached()){
            view.dismissLoading();
            view.onPresentSuccess(0,data);
        }
    }
}
