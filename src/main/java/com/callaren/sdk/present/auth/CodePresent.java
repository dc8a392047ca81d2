/*
 * Presenter for looking up the phone bound to a user. startRequest builds a request and a model
 * for the given user id and runs it, and the model calls back onModelSuccess or onModelFail.
 */
package com.callaren.sdk.present.auth;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.GetBindPhoneRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.account.GetBindPhoneModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

/**
 * Handles a single request; every result is reported under CODE_GET_BIND_PHONE.
 */
public class CodePresent implements MrBasePresent {

    private MrBaseView view;
    private Context context;
    private MrBaseModel model;

    public static final int CODE_GET_BIND_PHONE = 4002;

    public CodePresent(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the held model, but results from an earlier model still reach this
     * presenter and are reported under the same code.
     */
    public void startRequest(String userId) {
        GetBindPhoneRequest request = new GetBindPhoneRequest(context, userId);
        model = new GetBindPhoneModel(this, request);
        model.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public void detachView(MrBaseView view) {
        // The view argument is not compared, so any detach clears the held view, and the callbacks
        // below then drop later results.
        if (this.view != null) {
            this.view = null;
        }
    }

    @Override
    public boolean isViewAttached() {
        if (this.view == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void cancelTask(int taskType) {

    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // A result that arrives while no view is attached is discarded, not kept for a later
        // attach.
        if(!isViewAttached()){
            return;
        }
        view.onPresentSuccess(CODE_GET_BIND_PHONE,data);
    }

    @Override
    public void onModelFail(MrError error) {
        if(!isViewAttached()){
            return;
        }
        view.onPresentError(CODE_GET_BIND_PHONE,error);
    }
}
