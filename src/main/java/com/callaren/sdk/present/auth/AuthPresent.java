package com.callaren.sdk.present.auth;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.BindPhoneRequest;
import com.callaren.sdk.entity.request.RequestBindPhoneCode;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.account.BindPhoneModel;
import com.callaren.sdk.model.account.DefaultViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

import java.util.LinkedList;

public class AuthPresent implements MrBasePresent {

    private MrBaseView view;
    private Context context;
    private MrBaseModel model;
    /**
     * Codes of the started requests whose results have not come yet, oldest first: the models run
     * one after another, so each result is reported under the code of the oldest one.
     */
    private final LinkedList<Integer> types = new LinkedList<>();

    public static final int CODE_BIND_PHONE_CODE = 4000;
    //绑定手机
    public static final int CODE_BIND_PHONE = 4001;

    public AuthPresent(Context context){
        this.context = context;
    }

    /**
     * 获取绑定手机的验证码
     */
    public void requestBindPhoneCode(String userId,String phone){
        // The code is noted before the request starts, so the result is tagged with this request's code.
        types.add(CODE_BIND_PHONE_CODE);
        RequestBindPhoneCode request = new RequestBindPhoneCode(context,userId,phone);
        model = new DefaultViewModel(this,request);
        model.executeTask();
    }

    /**
     * 开始绑定手机
     */
    public void bindPhone(String userId,String phone,String verCode) {
        types.add(CODE_BIND_PHONE);
        BindPhoneRequest request = new BindPhoneRequest(context, userId, phone, verCode);
        model = new BindPhoneModel(this,request);
        model.executeTask();
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    /**
     * The argument is ignored; whatever view is attached gets cleared.
     */
    @Override
    public void detachView(MrBaseView view) {
        if(this.view != null){
            this.view = null;
        }
    }

    @Override
    public boolean isViewAttached() {
        if(this.view == null){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Does nothing; running requests are not cancelled.
     */
    @Override
    public void cancelTask(int taskType) {

    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // A result arriving after detachView is dropped. A type outside the two codes is ignored.
        int type = types.poll();
        if (!isViewAttached()) {
            return;
        }
        switch (type){
            case CODE_BIND_PHONE_CODE:
                view.onPresentSuccess(CODE_BIND_PHONE_CODE,data);
                break;
            case CODE_BIND_PHONE:
                view.onPresentSuccess(CODE_BIND_PHONE,data);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        int type = types.poll();
        if (!isViewAttached()) {
            return;
        }
        switch (type){
            case CODE_BIND_PHONE_CODE:
                view.onPresentError(CODE_BIND_PHONE_CODE,error);
                break;
            case CODE_BIND_PHONE:
                view.onPresentError(CODE_BIND_PHONE,error);
        }
    }
}
