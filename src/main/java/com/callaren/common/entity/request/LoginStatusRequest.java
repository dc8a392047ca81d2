/*
 * Request object for checking login status; it adds no parameters beyond RequestData's own and
 * only supplies the loginStatus URL.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;

/**
 * 登录状态检查 请求对象
 */
public class LoginStatusRequest extends RequestData {

    public LoginStatusRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api3.sdkhost.example/user/?ac=loginStatus";
    }
}
