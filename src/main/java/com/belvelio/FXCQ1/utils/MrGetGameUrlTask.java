/*
 * Fetches a JSON document on a background thread from the URL passed as the first execute
 * argument, then on the UI thread reads its h5Url field and reports it through the Callback. An
 * empty body, unparseable JSON, or a missing or empty h5Url all end in onFail.
 */
package com.belvelio.FXCQ1.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.callaren.sdk.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务端的 res.txt 获取游戏地址，结果在UI线程回调
 */
public class MrGetGameUrlTask extends AsyncTask<String, Void, String> {

    public interface Callback {
        void onSuccess(String url);

        /**
         * Always called with null, since Void has no instances.
         */
        void onFail(Void v);
    }

    private final Callback mCallback;

    public MrGetGameUrlTask(Callback callback) {
        mCallback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] must be supplied to execute, or this throws ArrayIndexOutOfBoundsException.
        return HttpUtil.requestGet(params[0], null);
    }

    @Override
    protected void onPostExecute(String s) {
        String h5Url = "";
        try {
            if (!TextUtils.isEmpty(s)) {
                h5Url = new JSONObject(s).optString("h5Url", "");
            }
        } catch (JSONException e) {
            // a malformed response falls back to the local url
        }
        if (TextUtils.isEmpty(h5Url)) {
            mCallback.onFail(null);
        } else {
            mCallback.onSuccess(h5Url);
        }
    }
}
