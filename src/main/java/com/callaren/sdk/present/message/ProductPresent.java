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
import com.callaren.sdk.model.user.ParsedResponseModel;
import com.callaren.sdk.model.user.MessageListModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

import java.util.LinkedList;

/**
 * Dispatches three requests and tags results with requestType 6000 to 6002; the view uses these
 * ids, also to call cancelTask.
 */
public class ProductPresent implements MrBasePresent {
    public static final int TYPE_HAS_NEW_MESSAGE = 6000;
    public static final int TYPE_MESSAGE_LIST = 6001;
    public static final int TYPE_MESSAGE_DETAIL = 6002;

    private Context context;
    private MrBaseView view;
    private MrBaseModel hasNewMessageModel;
    private MrBaseModel messageListModel;
    private MrBaseModel messageDetailModel;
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

    public void queryHasNewMessage(String userId) {
        requestTypes.add(TYPE_HAS_NEW_MESSAGE);
        // The userId argument is passed through unchanged as the request's only parameter.
        HasNewMessageRequest request = new HasNewMessageRequest(context, userId);
        hasNewMessageModel = new HasNewMessageModel(this, request);
        hasNewMessageModel.executeTask();
    }

    public void queryMessageList(String userId) {
        requestTypes.add(TYPE_MESSAGE_LIST);
        MessageListRequest request = new MessageListRequest(context, userId);
        messageListModel = new MessageListModel(this, request);
        messageListModel.executeTask();
    }

    public void queryMessageDetail(String userId, int messageId, int messageType) {
        requestTypes.add(TYPE_MESSAGE_DETAIL);
        // The message id and type are sent as decimal strings, e.g. 720 and 2 become "720" and "2".
        MessageDetailRequest request = new MessageDetailRequest(context, userId,
                String.valueOf(messageId), String.valueOf(messageType));
        messageDetailModel = new ParsedResponseModel(this, request);
        messageDetailModel.executeTask();
    }

    @Override
    public void cancelTask(int requestId) {
        boolean result = false;
        // Unknown ids leave result false, so nothing is reported to the view.
        switch (requestId) {
            case TYPE_HAS_NEW_MESSAGE:
                result = hasNewMessageModel != null ?
                        hasNewMessageModel.cancelTask() : false;
                break;
            case TYPE_MESSAGE_LIST:
                result = messageListModel != null ?
                        messageListModel.cancelTask() : false;
                break;
            case TYPE_MESSAGE_DETAIL:
                result = messageDetailModel != null ?
                        messageDetailModel.cancelTask() : false;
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
