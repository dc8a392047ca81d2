/*
 * Implements the presenter contract with empty bodies: attaching or detaching a view, model
 * success or failure and task cancellation all do nothing, and isViewAttached always returns
 * false.
 */
package com.callaren.common.present.pay;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class EmptyPayPresent implements MrBasePresent {

    @Override
    public void attachView(MrBaseView mrBaseView) {

    }

    @Override
    public void detachView(MrBaseView mrBaseView) {

    }

    @Override
    public boolean isViewAttached() {
        // Returns false unconditionally because no view is ever stored.
        return false;
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {

    }

    @Override
    public void onModelFail(MrError mrError) {

    }

    @Override
    public void cancelTask(int code) {

    }
}
