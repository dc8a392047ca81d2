/*
 * Base for models that run one request as an AsyncTask. executeTask hands the stored request to
 * doInBackground, which calls HttpUtils off the main thread. onPostExecute then passes the raw
 * text to the subclass's handleResponse on the main thread.
 */
package com.callaren.sdk.model;

import android.os.AsyncTask;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.HttpUtils;

public abstract class MrViewModel extends AsyncTask<RequestData,Void,String> implements MrBaseModel{

    protected MrBasePresent mR2Present;
    protected RequestData mRequestData;

    public MrViewModel (MrBasePresent present,RequestData requestData){
        mR2Present = present;
        mRequestData = requestData;
    }

    @Override
    public boolean cancelTask() {
        // cancel(true) may interrupt the worker; once it is cancelled, AsyncTask skips
        // onPostExecute, so handleResponse never runs.
        return this.cancel(true);
    }

    @Override
    protected String doInBackground(RequestData... requestData) {
        return HttpUtils.request(requestData[0]);
    }

    @Override
    public void executeTask(){
        // An AsyncTask instance runs only once, so a second executeTask on the same model throws
        // IllegalStateException.
        this.execute(mRequestData);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        handleResponse(result);
    }

    protected abstract void handleResponse(String result);
}
