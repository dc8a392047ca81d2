/*
 * Request object for device activation; it adds no parameters of its own beyond those RequestData
 * builds and only supplies the activation URL.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;

/**
 * 激活 请求对象
 *
 */
public class ActivateRequest extends RequestData {

    public ActivateRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api3.sdkhost.example/user/?ac=activate";
    }
}
