/*
 * Parses a reply as ResponseNotify and reports it to the presenter. The presenter gets success
 * data when the code equals RESPONSE_SUCCESS, and otherwise an MrError carrying the reply's code
 * and message.
 */
package com.callaren.sdk.model.account;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseNotify;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class DefaultViewModel extends MrViewModel {

    public DefaultViewModel (MrBasePresent present, RequestData requestData){
        super(present,requestData);
    }

    @Override
    protected void handleResponse(String result) {
        ResponseNotify responseNotify = new ResponseNotify(result);
        if (responseNotify.getCode() == MrConstants.RESPONSE_SUCCESS){
            // The presenter is called directly rather than through onOpSuccess or onOpFail. The
            // result is the same, because those methods also just relay to the presenter.
            mR2Present.onModelSuccess(responseNotify);
        }else{
            mR2Present.onModelFail(new MrError(responseNotify.getCode(),responseNotify.getMsg()));
        }
    }

    @Override
    public void onOpFail(MrError mrError) {
        mR2Present.onModelFail(mrError);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}
