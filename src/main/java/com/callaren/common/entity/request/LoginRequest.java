/*
 * Builds a login request from third-party login details. The constructor keeps the login info and
 * reads the platform from app metadata, then buildRequestParams appends both to the base
 * parameters.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.entity.pojo.TencentLoginInfo;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * 登录 请求对象
 *
 */
public class LoginRequest extends RequestData {

    /**
     * Read once, in the constructor, and sent as "opentype".
     */
    private String platform; // 渠道方式
    private TencentLoginInfo loginInfo; // 第三方登录信息

    public LoginRequest(Context context, TencentLoginInfo loginInfo) {
        super(context);
        this.loginInfo = loginInfo;
        this.platform = MetadataHelper.getMrPlatform(context);
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // 初始化请求参数
        MrRequestMap params = super.buildRequestParams();
        // loginInfo must be non-null here, since each field is read from it without a check. The
        // object is held by reference, so changes made to it before the parameters are built are
        // what get sent.
        params.put("openid", loginInfo.getOpenId());
        params.put("opentype", platform);
        params.put("openkey", loginInfo.getOpenkey());
        params.put("pay_token", loginInfo.getPayToken());
        params.put("pf", loginInfo.getPf());
        params.put("pfkey", loginInfo.getPfkey());
        params.put("login_type", loginInfo.getLoginType());
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api3.sdkhost.example/user/?ac=login";
    }
}
