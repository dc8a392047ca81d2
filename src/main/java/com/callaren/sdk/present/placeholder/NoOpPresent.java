/*
 * Implements every MrBasePresent method as doing nothing. No view is ever held, isViewAttached
 * always returns false, and model results and cancel requests are dropped.
 */
package com.callaren.sdk.present.placeholder;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class NoOpPresent implements MrBasePresent {
    @Override
    public void attachView(MrBaseView mrBaseView) {

    }

    @Override
    public void detachView(MrBaseView mrBaseView) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int taskToken) {

    }

    @Override
    public void onModelFail(MrError mrError) {

    }

    @Override
    public void onModelSuccess(ResponseData responseData) {

    }
}
