/*
 * Builds the request for a payment-result call. It starts from the parameters of the
 * ThirdPayRequest parent and adds fields copied from the TencentPayInfo given at construction. It
 * also reports a fixed request URL. getThirdPayInfo returns that same TencentPayInfo, so the
 * parent and the parameter map draw on one object.
 */
package com.callaren.common.entity.request.tencent;

import android.content.Context;

import com.callaren.common.entity.pojo.TencentPayInfo;
import com.callaren.common.entity.pojo.ThirdPayInfo;
import com.callaren.common.entity.request.ThirdPayRequest;
import com.callaren.sdk.utils.MrRequestMap;

public class TencentRequestPayResultData extends ThirdPayRequest {

    private TencentPayInfo tencentPayInfo;

    public TencentRequestPayResultData(Context context, TencentPayInfo tencentPayInfo) {
        super(context);
        this.tencentPayInfo = tencentPayInfo;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // Starting from the parent's map keeps its common parameters, and the keys below are added
        // on top. tencentPayInfo must be non-null here, or the first getter call throws
        // NullPointerException. The amount goes through String.valueOf before it is put.
        MrRequestMap params = super.buildRequestParams();
        params.put("cno", tencentPayInfo.getCno());
        params.put("openid", tencentPayInfo.getOpenid());
        params.put("openkey", tencentPayInfo.getOpenKey());
        params.put("pay_token", tencentPayInfo.getPayToken());
        params.put("pf", tencentPayInfo.getPf());
        params.put("pfkey", tencentPayInfo.getPfkey());
        params.put("amt", String.valueOf(tencentPayInfo.getAmt()));
        params.put("login_type", tencentPayInfo.getLoginType());
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api3.paygateway.example/pay/?ac=response";
    }

    @Override
    public ThirdPayInfo getThirdPayInfo() {
        return tencentPayInfo;
    }
}
