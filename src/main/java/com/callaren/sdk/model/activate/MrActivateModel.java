/*
 * Sends an activation request on a background thread. When the reply's code equals
 * RESPONSE_SUCCESS, it records an activation flag and an activation time through
 * MrActivateFlagUtil, using the stored Context. Unlike the AsyncTask models it has no presenter,
 * so nothing is reported to a caller. Failed replies are ignored, and cancelTask and both
 * callbacks do nothing.
 */
package com.callaren.sdk.model.activate;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseAck;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.utils.HttpUtils;
import com.callaren.sdk.utils.MrActivateFlagUtil;
import com.callaren.sdk.utils.MrLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MrActivateModel implements MrBaseModel{

    private Context context;
    RequestData requestData;

     public MrActivateModel (Context context, RequestData requestData){
        this.requestData = requestData;
        this.context = context;
    }

    @Override
    public void executeTask(){
        // A new single-thread executor is created on every call and shut down once its task is
        // queued, so its thread ends after the task. The response is handled on that worker
        // thread, not the main thread.
        ExecutorService threadPool = Executors.newSingleThreadExecutor();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // This blocking request runs on the executor's thread, so the thread that called
                // executeTask is not held up.
                String responseText = HttpUtils.request(requestData);
                handleActivateResponse(responseText);
            }
        });
        threadPool.shutdown();
    }

    /**
     * Package-private and final. The executor path calls it after the request returns, and code in
     * the same package may also call it directly with text to parse.
     */
    final void handleActivateResponse(String res){

        ResponseAck responseAck = new ResponseAck(res);
        if (responseAck.getCode() ==MrConstants.RESPONSE_SUCCESS){
            MrLogger.d("Activate successfully");
            // The flag is saved before the time. A non-success reply saves neither, so any earlier
            // values stay as they were.
            MrActivateFlagUtil.saveFlag(context);
            MrActivateFlagUtil.saveActivateTime(context);
        }
    }

    @Override
    public boolean cancelTask() {
        // Always reports that nothing was cancelled. A queued or running request still completes
        // and may still save the flag.
        return false;
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {

    }

    @Override
    public void onOpFail(MrError mrError) {

    }
}
