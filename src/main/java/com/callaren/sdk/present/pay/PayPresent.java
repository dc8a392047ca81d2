/*
 * Drives product query (4001) and order placement (4002) for one view. Each request method queues
 * its type, shows loading and starts a new model that calls back here. Callbacks poll the oldest
 * queued type to choose how to route the result. A successful cancel removes that type from the
 * queue, so later results still line up with their requests. Requests are built with the
 * application context taken from the activity passed in.
 */
package com.callaren.sdk.present.pay;

import android.app.Activity;
import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.request.PayOrderRequest;
import com.callaren.sdk.entity.request.ProductListRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.d.OrderQueryModel;
import com.callaren.sdk.model.d.PlaceOrderModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.MrBaseView;

import java.util.LinkedList;

/**
 * Handles product query (4001) and order placement (4002); the models run one after another, so
 * each result is routed by the type of the oldest request still waiting for one.
 */
public class PayPresent implements MrBasePresent {
    private Activity activity;
    private Context context;
    private MrBaseView view;

    private String extraParamOne;
    private String extraParamTwo;

    private MrBaseModel queryProductModel;
    private MrBaseModel payModel;
    private MrBaseModel placeOrderModel;
    private final LinkedList<Integer> requestTypes = new LinkedList<>();

    public PayPresent(Activity activity) {
        this.activity = activity;
        // Requests get the application context rather than the Activity itself.
        this.context = activity.getApplicationContext();
    }

    public void placeOrder(MrPayEntity payEntity, String payType) {
        // The type is queued before the task starts, so a result that arrives at once still has an
        // entry to poll.
        requestTypes.add(4002);

        if (isViewAttached()) {
            view.showLoading();
        }
        PayOrderRequest request = new PayOrderRequest(context, payEntity, payType);
        // Replaces any earlier order model, so cancelTask(4002) reaches only the latest order.
        placeOrderModel = new PlaceOrderModel(this, request);
        placeOrderModel.executeTask();
    }

    public void queryProduct(String productIds) {
        requestTypes.add(4001);
        if (isViewAttached()) {
            view.showLoading();
        }
        ProductListRequest request = new ProductListRequest(context, productIds);
        queryProductModel = new OrderQueryModel(this, request);
        queryProductModel.executeTask();
    }

    public void handlePayParams(String uid, String payParams, String apiname) {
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
        boolean result = false;
        // Only 4001 and 4002 are handled; any other id leaves result false, so nothing is removed
        // and no error is sent.
        switch (requestId) {
            case 4002:
                MrLogger.d("user cancel the place order task");
                result = placeOrderModel != null ? placeOrderModel.cancelTask() : false;
                break;
            case 4001:
                MrLogger.d("user cancel the query product info task");
                result = queryProductModel != null ? queryProductModel.cancelTask() : false;
                break;
        }
        // A cancelled request delivers no result, so its type is taken off the list.
        if (result) {
            // The cast selects remove(Object), which deletes the first matching value. Without it
            // remove(int) would treat 4002 as a list index.
            requestTypes.remove((Integer) requestId);
        }
        if (isViewAttached() && result) {
            // A cancel error is built here with the CANCEL code and sent under the cancelled
            // request's id, not through onModelFail.
            MrError mrError = new MrError(MrConstants.RESPONSE_FAIL_CODE.CANCEL, "USER CANCEL THE TASK");
            view.onPresentError(requestId, mrError);
        }
    }

    @Override
    public void onModelFail(MrError mrError) {
        MrLogger.d("Pay MODEL on fail");
        // poll takes the oldest pending type. For example, after queryProduct then placeOrder the
        // queue is [4001, 4002], so the first failure is routed as 4001.
        int requestType = requestTypes.poll();
        // For 4001 and 4002 the loading shown at request time is dismissed before the error is
        // forwarded.
        switch (requestType) {
            case 4001:
            case 4002:
                if (isViewAttached()) {
                    view.dismissLoading();
                    view.onPresentError(requestType, mrError);
                }
                break;
            case 4003:
                view.onPresentError(requestType, mrError);
                break;
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Pay MODEL on Success");
        // As in onModelFail, the oldest queued type decides the routing. A type that matches no
        // case is still consumed, and its result is dropped.
        int requestType = requestTypes.poll();
        switch (requestType) {
            case 4001:
            case 4002:
                if (isViewAttached()) {
                    view.dismissLoading();
                    view.onPresentSuccess(requestType, data);
                }
                break;
            case 4003:
                view.onPresentSuccess(requestType, data);
                break;
        }
    }
}
