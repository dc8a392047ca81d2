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

    public static final int CODE_FIRST = 4000;
    //绑定手机
    public static final int CODE_SECOND = 4001;

    public AuthPresent(Context context){
        this.context = context;
    }

    /**
     * 开始第一个请求
     */
    public void startFirstRequest(String userId,String securityKey){
        // The code is noted before the request starts, so the result is tagged with this request's code.
        types.add(CODE_FIRST);
        RequestBindPhoneCode request = new RequestBindPhoneCode(context,userId,securityKey);
        model = new DefaultViewModel(this,request);
        model.executeTask();
    }

    /**
     * 开始第二个请求，开始绑定手机
     */
    public void startSecondRequest(String userId,String phone,String verCode) {
        types.add(CODE_SECOND);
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
            case CODE_FIRST:
                view.onPresentSuccess(CODE_FIRST,data);
                break;
            case CODE_SECOND:
                view.onPresentSuccess(CODE_SECOND,data);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        int type = types.poll();
        if (!isViewAttached()) {
            return;
        }
        switch (type){
            case CODE_FIRST:
                view.onPresentError(CODE_FIRST,error);
                break;
            case CODE_SECOND:
                view.onPresentError(CODE_SECOND,error);
        }
    }
}
