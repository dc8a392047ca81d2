/*
 * Fetches the game notice for one user: the uid given to the constructor is added to the base
 * parameters. The URL targets the notice endpoint on a different host from the other requests.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * 公告 请求对象
 *
 */
public class NoticeRequest extends RequestData {

    private String uid;

    public NoticeRequest(Context context, String uid) {
        super(context);
        this.uid = uid;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // 初始化请求参数
        MrRequestMap params = super.buildRequestParams();
        // The uid is passed through as given, with no check for null or empty.
        params.put("uid", uid);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.sdkhost.example/message/?ct=notice&ac=getNotice";
    }

}
