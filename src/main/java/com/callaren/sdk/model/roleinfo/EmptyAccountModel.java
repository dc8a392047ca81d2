/*
 * Model subclass that ignores its response: handleResponse, onOpSuccess and onOpFail are all
 * empty, and none of them call the presenter.
 */
package com.callaren.sdk.model.roleinfo;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class EmptyAccountModel extends MrViewModel {

    public EmptyAccountModel(MrBasePresent mBasePresent, RequestData requestData) {
        super(mBasePresent, requestData);
    }

    /**
     * Because nothing is parsed, an empty or malformed body raises no error here.
     */
    @Override
    protected void handleResponse(String result) {
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {

    }

    @Override
    public void onOpFail(MrError mrError) {

    }

}
