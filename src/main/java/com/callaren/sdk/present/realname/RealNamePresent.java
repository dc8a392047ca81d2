/*
 * Sends a real-name authentication request built from the user id, username, id number and real
 * name through UserLoginModel. It passes the model's outcome to the attached view with task id 0
 * for both success and error. Results that arrive while no view is attached are dropped.
 */
package com.callaren.sdk.present.realname;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RealNameRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.e.UserLoginModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class RealNamePresent implements MrBasePresent {
    private Context context;
    private MrBaseModel model;
    private MrBaseView view;


    public RealNamePresent(Context context) {
        this.context = context;
    }

    /**
     * 发送实名认证请求
     */
    public void requestRealnameAuth(String userId, String username, String idNumber, String realName) {
        RealNameRequest request = new RealNameRequest(context, userId, username, idNumber, realName);
        // The model is replaced on every request, so only the reference to the latest one is kept.
        model = new UserLoginModel(this, request);
        model.executeTask();
    }


    @Override
    public void onModelSuccess(ResponseData responseData) {
        if (isViewAttached()) {
            // Task id 0 is used for both outcomes, so the view tells success from failure only by
            // which callback is called.
            view.onPresentSuccess(0, responseData);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        if (isViewAttached()) {
            view.onPresentError(0, error);
        }
    }


    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(MrBaseView view) {
        // Clears the view whatever argument is passed, even if it is a different view from the
        // attached one.
        this.view = null;
    }

    @Override
    public void cancelTask(int taskId) {

    }
}
