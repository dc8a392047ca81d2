/*
 * Base for presenters that run one request per loadData call and show a loading state around it.
 * loadData shows loading, asks the subclass for a new model and runs it. The model then reports
 * back through onModelSuccess or onModelFail, which dismiss loading and forward the result. All
 * results and errors reach the view tagged with request type 1.
 */
package com.callaren.sdk.present.base;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.MrBaseView;

public abstract class LoadingPresent implements MrBasePresent {
    protected Context context;
    private MrBaseView view;
    private MrViewModel viewModel;

    public LoadingPresent(Context context) {
        this.context = context;
    }

    protected abstract MrViewModel createViewModel();

    @Override
    public void attachView(MrBaseView v) {
        this.view = v;
    }

    public void loadData() {
        if (isViewAttached()) {
            view.showLoading();
        }

        // A new model is built on every call and replaces the field, so cancelTask can reach only
        // the most recent one.
        viewModel = createViewModel();
        viewModel.executeTask();
    }

    @Override
    public void cancelTask(int requestId) {
        // The requestId argument is ignored, since at most one model is tracked.
        if (viewModel != null) {
            boolean result = viewModel.cancelTask();
            // The cancel error is only shown when the model reports it actually stopped the task.
            if (result && isViewAttached()) {
                view.onPresentError(1,MrConstants.CANCEL_ERROR);
            }
        }
    }

    @Override
    public void detachView(MrBaseView v) {
        this.view = null;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void onModelFail(MrError mrError) {
        MrLogger.d("MrLoadingPresent onModelFail");
        // With no view attached the result is dropped, and no loading state is dismissed either.
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(1, mrError);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("MrLoadingPresent onModelSuccess");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(1, data);
        }
    }
}
