/*
 * Runs two kinds of query against one attached view: user detail by username and a WeChat code by
 * uid. Each query method queues its type constant and then starts a new model that calls back into
 * this presenter. Each callback takes the oldest queued type and forwards the result or error to
 * the view under that type. A new query of the same kind replaces the stored model, but its type
 * is still queued.
 */
package com.callaren.sdk.present.base;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestUserDetailInfo;
import com.callaren.sdk.entity.request.RequestWechatAuth;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.profile.UserInfoViewModel;
import com.callaren.sdk.model.account2.SimpleResponseModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.MrBaseView;

import java.util.LinkedList;

/**
 * Runs the user detail query and the WeChat code request and tags results with requestType, so the
 * view can tell them apart.
 */
public class UserDetailPresent implements MrBasePresent {

    /**
     * Request-type tags sent to the view with results; they must differ so the view can tell the
     * two queries apart.
     */
    public static final int TYPE_USER_DETAIL = 100;
    public static final int TYPE_WX_CODE = 101;

    private Context context;
    private MrBaseView view;

    private MrBaseModel userDetailModel;
    private MrBaseModel wxCodeModel;
    /**
     * Types of the started queries whose results have not come yet, oldest first: the models run one
     * after another, so each result carries the type of the oldest one.
     */
    private final LinkedList<Integer> requestTypes = new LinkedList<>();

    public UserDetailPresent(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(MrBaseView v) {
        this.view = v;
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
    public void cancelTask(int requestId) {
        if (!isViewAttached()) {
            return;
        }
    }

    @Override
    public void onModelFail(MrError mrError) {
        MrLogger.d("QueryUserDetailInfo Model on fail");
        // poll takes the oldest pending type. For example, after queryUserDetail then queryWxCode
        // the queue is [100, 101], so the first callback is tagged 100 and the next one 101.
        int requestType = requestTypes.poll();
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(requestType, mrError);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Query Model on success");
        // The type is polled even when no view is attached, so the queue stays in step with later
        // results.
        int requestType = requestTypes.poll();
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentSuccess(requestType, data);
        }
    }


    public void queryUserDetail(String username) {
        // The type is queued before executeTask, so a result delivered during that call still
        // finds its entry.
        requestTypes.add(TYPE_USER_DETAIL);
        RequestUserDetailInfo request = new RequestUserDetailInfo(context, username);
        userDetailModel = new UserInfoViewModel(context, this, request);
        userDetailModel.executeTask();
    }

    public void queryWxCode(String uid) {
        requestTypes.add(TYPE_WX_CODE);
        RequestWechatAuth request = new RequestWechatAuth(context, uid);
        wxCodeModel = new SimpleResponseModel(context, this, request);
        wxCodeModel.executeTask();
    }
}
