/*
 * Shows a loading dialog while a LoadingPresent fetches data, and passes the outcome on to a
 * caller's MrCallback. startUp stores the callback and presenter, attaches this view to the
 * presenter and then starts loading. As a MrBaseView, this class gives the attached presenter
 * showLoading, dismissLoading and the success and error hooks to call. Cancelling the dialog asks
 * the presenter to cancel task 1.
 */
package com.callaren.sdk.view.loading;

import android.app.Activity;
import android.content.DialogInterface;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.base.LoadingPresent;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.view.MrBaseView;
import com.callaren.sdk.widget.MrLoadingView;

public class MrLoadingLayout<T extends ResponseData> implements MrBaseView {

    LoadingPresent mMrLoadingPresent ;
    private MrLoadingView mMrLoadingView ;
    private MrCallback<T> mCallback ;
    public MrLoadingLayout(Activity ctx) {
        // The dialog style is looked up by name at runtime through ResourceUtil.
        int styleId = ResourceUtil.getStyleIdentifier(ctx, "loadingDialogStyle");
        mMrLoadingView = new MrLoadingView(ctx, styleId) ;
        mMrLoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // If the dialog is cancelled before startUp has run, there is no presenter yet, so
                // the cancel does nothing.
                if(mMrLoadingPresent != null) {
                    mMrLoadingPresent.cancelTask(1);
                }
            }
        });
    }

    @Override
    public void dismissLoading() {
        if (mMrLoadingView != null) {
            mMrLoadingView.dismiss();
        }
    }

    @Override
    public void onPresentError(int requestCode,MrError e) {
        // Results that arrive before startUp has set a callback are dropped.
        if(mCallback != null ) {
            mCallback.onFail(e);
        }
    }

    @Override
    public void onPresentSuccess(int requestCode,ResponseData responseData) {
        // The callback is called through a raw type, so the ResponseData is handed on without
        // being checked against T.
        if(mCallback != null ) {
            ((MrCallback) mCallback).onSuccess(responseData);
        }
    }

    @Override
    public void showLoading() {
        if (mMrLoadingView != null) {
            mMrLoadingView.show();
        }
    }

    /**
     * The callback and presenter are stored before attachView and loadData, because loading can
     * report straight back into this view.
     */
    public void startUp(LoadingPresent loadingPresent,MrCallback<T> callback) {
        mCallback = callback ;
        mMrLoadingPresent = loadingPresent ;
        mMrLoadingPresent.attachView(this);
        mMrLoadingPresent.loadData();
    }


}
