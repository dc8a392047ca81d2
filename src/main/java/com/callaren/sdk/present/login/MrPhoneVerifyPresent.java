/*
 * Sends a phone-number check request given at construction and shows the outcome as a toast.
 * phoneVerify runs an EmptyResponseModel that reports to onModelSuccess. When the response code is
 * 200000, a verify value of 1 means the number belongs to this device, 0 means it does not, and
 * any other value is shown as a failed check. Other codes show the raw response text, while
 * failures and the view methods do nothing.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseTradeVerify;
import com.callaren.sdk.model.login.EmptyResponseModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseView;

public class MrPhoneVerifyPresent  implements MrBasePresent {
   private EmptyResponseModel mrPhoneVerifyModel;
    private Context context;

    public MrPhoneVerifyPresent(Context context, RequestData requestData) {
        this.context=context;
        this.mrPhoneVerifyModel = new EmptyResponseModel(this, requestData);
    }


    public void phoneVerify() {
        if (mrPhoneVerifyModel != null) {
            mrPhoneVerifyModel.executeTask();
        }
    }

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

    /**
     * Failures are silent: no toast and no callback.
     */
    @Override
    public void onModelFail(MrError mrError) {

    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        ResponseTradeVerify responseTradeVerify= (ResponseTradeVerify) responseData;
        // Example: code 200000 with verify 2 falls through to the last branch and shows the
        // failed-check message.
        if (responseTradeVerify.getCode()==200000) {
            int verify = responseTradeVerify.getVerify();
            if (verify==1){
                //校验结果：本机
                ToastUtil.showRawMsg(context,"校验结果：本机");
            }else  if (verify==0){
               //校验结果：非本机
                ToastUtil.showRawMsg(context,"校验结果：非本机");
            }else{
                //校验结果：校验失败
                ToastUtil.showRawMsg(context,"校验结果：校验失败");
            }
        }else {
            ToastUtil.showRawMsg(context,responseTradeVerify.getRawResponse());

        }
    }
}
