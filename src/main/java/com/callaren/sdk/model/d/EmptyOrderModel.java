/*
 * Model subclass whose response handler and both result callbacks are empty, so a response given
 * to it is dropped and these overrides never call the presenter.
 */
package com.callaren.sdk.model.d;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class EmptyOrderModel extends MrViewModel {

    public EmptyOrderModel(MrBasePresent mBasePresent, RequestData requestData) {
        super(mBasePresent, requestData);
    }

    /**
     * An empty, failed or well-formed body is treated the same way: nothing is parsed or reported.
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
