/*
 * Requests the terms through a TermsUrlModel, using a RequestProtocol built only from the context.
 * The response or error goes to the view under the fixed type 1. Loading is shown at the start and
 * dismissed in either callback when a view is attached.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestProtocol;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.TermsUrlModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.MrBaseView;

public class TermsPresent implements MrBasePresent {
    private Context context;
    private MrBaseView view;
    private MrBaseModel model;

    //constructor
    public TermsPresent(Context context) {
        this.context=context;
    }

    //fetch terms function
    public void fetchTerms(){
        if(isViewAttached()){
            view.showLoading();
        }
        RequestProtocol data =new RequestProtocol(context);
        // A new model is made on each call; earlier ones can no longer be reached by cancelTask.
        model=new TermsUrlModel(this, data);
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
        // The view hears of a cancel only if the current model existed and accepted it, and then
        // with the type passed in, not the 1 the callbacks use.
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
        MrLogger.d("Terms Model on fail");
        if(isViewAttached()){
            view.dismissLoading();
            // 1 is the fixed tag for both outcomes, since this presenter has only one request.
            view.onPresentError(1,error);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Terms Model on success");
        if(isViewAttached()){
            view.dismissLoading();
            view.onPresentSuccess(1,data);
        }
    }
}
