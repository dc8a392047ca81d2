/*
 * Runs a token login request behind a loading dialog and hands the parsed login result or error
 * straight to a caller-supplied callback rather than to a presenter. executeTask shows the dialog
 * and then starts the request. onOpSuccess and onOpFail each dismiss the dialog before notifying
 * the callback, so the dialog closes on either outcome.
 */
package com.callaren.sdk.model.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.widget.MrLoadingView;

public class MrTokenLoginModel extends LoginViewModel {
    
    private MrLoadingView loadingView;
    
    MrCallback<ResponseLoginData> callback;

    public MrTokenLoginModel(Activity context, RequestData requestData, MrCallback<ResponseLoginData> callback) {
        // The base gets the application context and no presenter because results go to the
        // callback; the activity itself is used only to build the dialog.
        super(context.getApplicationContext(), null, requestData);
        this.callback = callback;
        int loadingDialogStyleId = ResourceUtil.getStyleIdentifier(context.getApplicationContext(),
              "loadingDialogStyle");
        loadingView = new MrLoadingView(context, loadingDialogStyleId);
        loadingView.setCancelable(false);
        // If the dialog is cancelled, the running request is stopped and the callback receives
        // CANCEL_ERROR, so the caller still hears an outcome.
        loadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelTask();
                if (callback != null) {
                    callback.onFail(MrConstants.CANCEL_ERROR);
                }
            }
        });
    }

    @Override
    public void executeTask() {
        loadingView.show();
        execute(mRequestData);
    }
    
    @Override
    public void onOpFail(MrError error) {
        loadingView.dismiss();
        if(callback!=null){
            callback.onFail(error);
        }
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        loadingView.dismiss();
        if(callback!=null){
            // The cast assumes the base parsed the reply into a ResponseLoginData; any other type
            // throws ClassCastException here.
            callback.onSuccess((ResponseLoginData) data);
        }
    }



}
