/*
 * Handles a login result of type ThirdResponseLoginData delivered by the model layer. When the
 * username is not the empty string, it persists the account: it sets the user id in
 * DataCacheHandler, writes id, username, password and phone to shared preferences, and inserts a
 * row through MrUserInfoDbHelper. The stored callback is then notified with onSuccess, or with
 * onFail when the model reports an error. The view-lifecycle methods are empty, so no view state
 * is held.
 */
package com.callaren.common.present.login;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.common.entity.response.ThirdResponseLoginData;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class MrThirdLoginPresent implements MrBasePresent {

    private MrCallback<ThirdResponseLoginData> loginDataMrCallback;
    private Context context;

    public MrThirdLoginPresent(Context context,MrCallback<ThirdResponseLoginData> loginDataMrCallback){
        this.loginDataMrCallback = loginDataMrCallback;
        this.context = context;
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
    public void onModelSuccess(ResponseData responseData) {
        // The cast requires the model to deliver a ThirdResponseLoginData; any other ResponseData
        // subtype throws ClassCastException here.
        ThirdResponseLoginData loginData = (ThirdResponseLoginData)responseData;
        String username = loginData.getUsername();
        String uid = loginData.getUid();
        String phone = loginData.getPhone();
        // Only an exact empty-string username skips caching, and a null username still enters this
        // block because "".equals(null) is false; in either case the callback below still fires.
        if (!"".equals(username)) {
            // 缓存userId
            DataCacheHandler.setUserid(uid);
            SharedPreferenceUtil.putUserId(context, uid);
            SharedPreferenceUtil.putUsername(context, username);
            // The username value is written under the password key as well.
            SharedPreferenceUtil.putPassword(context, username);
            // A null or empty phone is stored in preferences as an empty string, while the
            // database entity below receives the raw phone value.
            if(TextUtils.isEmpty(phone)){
                SharedPreferenceUtil.putPhone(context, "");
            }else{
                SharedPreferenceUtil.putPhone(context, phone);
            }

            MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity = new MrUserInfoDbHelper.AccountInfoEntity(uid, username, phone, username);
            MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(context);
            mrUserInfoDbHelper.insertAccountInfo(accountInfoEntity);
        }
        // Runs whether or not the account was cached, so the caller receives the login data in
        // both cases.
        loginDataMrCallback.onSuccess(loginData);
    }

    @Override
    public void onModelFail(MrError mrError) {
        loginDataMrCallback.onFail(mrError);
    }

    @Override
    public void cancelTask(int code) {

    }
}
