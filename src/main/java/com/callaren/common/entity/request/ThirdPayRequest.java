/*
 * Base type for third-party payment requests; each subclass must expose its payment details as a
 * ThirdPayInfo through getThirdPayInfo.
 */
package com.callaren.common.entity.request;

import android.content.Context;

import com.callaren.common.entity.pojo.ThirdPayInfo;
import com.callaren.sdk.entity.request.RequestData;

/**
 * 第三方支付 请求对象
 *
 */
public abstract class ThirdPayRequest extends RequestData {

    public ThirdPayRequest(Context context) {
        super(context);
    }

    /**
     * 获取第三方支付的支付信息
     */
    public abstract ThirdPayInfo getThirdPayInfo();

}
