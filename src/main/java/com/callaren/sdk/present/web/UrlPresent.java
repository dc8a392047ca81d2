/*
 * When a URL response arrives, it is opened with a generic view intent, so the system picks the
 * app that handles it. No view is kept, and cancel and failure callbacks do nothing.
 */
package com.callaren.sdk.present.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseUrl;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class UrlPresent implements MrBasePresent {
    private Context context;

    public UrlPresent(Context context) {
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
        // Always false, since no view is stored; results never reach a view.
        return false;
    }

    @Override
    public void cancelTask(int requestId) {

    }

    @Override
    public void onModelFail(MrError mrError) {

    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // The response is cast to ResponseUrl, so the model calling this must deliver that type.
        ResponseUrl responseUrl = (ResponseUrl) data;
        String url = responseUrl.getUrl();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The string is parsed with Uri.parse and not checked, so whatever scheme it carries
        // decides which app is chosen.
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
