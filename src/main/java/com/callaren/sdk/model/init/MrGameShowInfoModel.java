/*
 * Fetches a game display setting with one HTTP GET off the main thread and stores the parsed
 * result in DataCacheHandler. AsyncTask runs doInBackground on a worker thread with the URL given
 * as the first argument to execute. It then hands the returned body to onPostExecute on the main
 * thread, which reads three fields into a MrGameShowInfo holder. Nothing is stored when the body
 * is empty or is not valid JSON, so whatever the cache held before stays.
 */
package com.callaren.sdk.model.init;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MrGameShowInfoModel extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        // Only the first argument is read; calling execute with no arguments fails here with an
        // index error.
        String url = params[0];
        return HttpUtil.requestGet(url, null);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        try {
            if (!TextUtils.isEmpty(s)) {
                JSONObject jsonObject = new JSONObject(s);
                // Missing keys fall back to defaults: a body of {"status":1} yields status 1,
                // h5Url "" and hideSubject 0.
                int status = jsonObject.optInt("status",0);
                String h5Url = jsonObject.optString("h5Url", "");
                int hideSubject = jsonObject.optInt("hideSubject",0);
                MrGameShowInfo mrGameShowInfo = new MrGameShowInfo();
                mrGameShowInfo.setStatus(status);
                mrGameShowInfo.setH5Url(h5Url);
                mrGameShowInfo.setHideSubject(hideSubject);
                // The holder is handed to the cache only after all three setters have run, so it
                // is complete when stored.
                DataCacheHandler.setGameShowInfo(mrGameShowInfo);
            }
        } catch (JSONException e) {
            // a malformed response is ignored
        }
    }

    /**
     * Value holder for the three parsed fields; its int fields start at 0, the same fallback
     * onPostExecute uses.
     */
    public static class MrGameShowInfo{
        private int status;
        private String h5Url;
        private int hideSubject;

        public String getH5Url() {
            return h5Url;
        }

        public int getHideSubject() {
            return hideSubject;
        }

        public int getStatus() {
            return status;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public void setHideSubject(int hideSubject) {
            this.hideSubject = hideSubject;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
