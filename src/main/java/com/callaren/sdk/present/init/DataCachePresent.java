/*
 * Receives the switch-config load result outside any view: on success it stores the config in
 * DataCacheHandler and then tells the callback. Failures go to the callback unchanged.
 */
package com.callaren.sdk.present.init;

import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseSwitchConfig;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class DataCachePresent implements MrBasePresent {
    private MrCallback<Void> callback;
    private Context context;

    public DataCachePresent(Context context, MrCallback<Void> callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void attachView(MrBaseView v) {

    }

    @Override
    public void detachView(MrBaseView v) {

    }

    @Override
    public boolean isViewAttached() {
        // Always false, since this presenter never keeps a view; the attach and detach calls have
        // no effect.
        return false;
    }

    @Override
    public void cancelTask(int requestId) {

    }

    @Override
    public void onModelFail(MrError mrError) {
        callback.onFail(mrError);
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // The response is cast to ResponseSwitchConfig, so the model calling this must deliver
        // that type.
        ResponseSwitchConfig result = (ResponseSwitchConfig) data;
        // The config is cached before the callback fires, so code run from onSuccess already sees
        // it.
        DataCacheHandler.setSwitchConfig(result);
        // The callback carries Void, so null is the only success value passed.
        callback.onSuccess(null);
    }
}
