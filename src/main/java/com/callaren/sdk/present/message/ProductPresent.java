package com.callaren.sdk.present.message;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.HasNewMessageRequest;
import com.callaren.sdk.entity.request.MessageDetailRequest;
import com.callaren.sdk.entity.request.MessageListRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.user.HasNewMessageModel;
import com.callaren.sdk.model.user.MessageDetailModel;
import com.callaren.sdk.model.user.MessageListModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

import java.util.LinkedList;

/**
 * Dispatches three requests and tags results with requestType 6000 to 6002; the view uses these
 * ids, also to call cancelTask.
 */
public class ProductPresent implements MrBasePresent {
    public static final int TYPE_QUERY_PRODUCT = 6000;
    public static final int TYPE_PRODUCT_DETAIL = 6001;
    public static final int TYPE_PRODUCT_ORDER = 6002;

    private Context context;
    private MrBaseView view;
    private MrBaseModel queryModel;
    private MrBaseModel detailModel;
    private MrBaseModel orderModel;
    /**
     * Types of the started requests whose results have not come yet, oldest first: the models run
     * one after another, so each result is tagged with the type of the oldest one.
     */
    private final LinkedList<Integer> requestTypes = new LinkedList<>();

    public ProductPresent(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(MrBaseView v) {
        this.view = v;
    }

    @Override
    public void detachView(MrBaseView v) {
        if (this.view != null) {
            this.view = null;
        }
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    public void queryProductInfo(String iconType) {
        requestTypes.add(TYPE_QUERY_PRODUCT);
        // The iconType argument is passed through unchanged as the request's only parameter.
        HasNewMessageRequest request = new HasNewMessageRequest(context, iconType);
        queryModel = new HasNewMessageModel(this, request);
        queryModel.executeTask();
    }

    public void queryProductDetail(String iconType) {
        requestTypes.add(TYPE_PRODUCT_DETAIL);
        MessageListRequest hasNewMessageRequest = new MessageListRequest(context, iconType);
        detailModel = new MessageListModel(this, hasNewMessageRequest);
        detailModel.executeTask();
    }

    public void queryOrderStatus(String iconType, int width, int height) {
        requestTypes.add(TYPE_PRODUCT_ORDER);
        // Width and height are sent as decimal strings, e.g. 720 and 1280 become "720" and "1280".
        MessageDetailRequest request = new MessageDetailRequest(context, iconType,
                String.valueOf(width), String.valueOf(height));
        orderModel = new MessageDetailModel(this, request);
        orderModel.executeTask();
    }

    @Override
    public void cancelTask(int requestId) {
        boolean result = false;
        // Unknown ids leave result false, so nothing is reported to the view.
        switch (requestId) {
            case TYPE_QUERY_PRODUCT:
                result = queryModel != null ?
                        queryModel.cancelTask() : false;
                break;
            case TYPE_PRODUCT_DETAIL:
                result = detailModel != null ?
                        detailModel.cancelTask() : false;
                break;
            case TYPE_PRODUCT_ORDER:
                result = orderModel != null ?
                        orderModel.cancelTask() : false;
                break;
        }
        // A cancelled request delivers no result, so its type is taken off the list. The cancel error
        // is reported with the id passed in.
        if (result) {
            requestTypes.remove((Integer) requestId);
        }
        if (isViewAttached() && result) {
            view.onPresentError(requestId, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public void onModelFail(MrError mrError) {
        // Unlike the loading presenters, no dismissLoading is called here.
        int requestType = requestTypes.poll();
        if (isViewAttached()) {
            view.onPresentError(requestType, mrError);
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        int requestType = requestTypes.poll();
        if (isViewAttached()) {
            view.onPresentSuccess(requestType, data);
        }
    }
}
