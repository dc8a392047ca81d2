package com.callaren.common.entity.request.tencent;

import android.content.Context;

import com.callaren.common.entity.pojo.TencentPayInfo;
import com.callaren.common.entity.pojo.ThirdPayInfo;
import com.callaren.common.entity.request.ThirdPayRequest;
import com.callaren.sdk.utils.MrRequestMap;

/**
 * Posts a Tencent payment result back to the pay server, adding the Tencent session fields to
 * whatever the base request already carries.
 */
public class TencentRequestPayResultData extends ThirdPayRequest {

    private TencentPayInfo tencentPayInfo;

    public TencentRequestPayResultData(Context context, TencentPayInfo tencentPayInfo) {
        super(context);
        this.tencentPayInfo = tencentPayInfo;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // The base map comes first so these keys are added on top of the shared ones.
        MrRequestMap mMrRequestMap = super.buildRequestParams();
        mMrRequestMap.put("cno", tencentPayInfo.getCno());
        mMrRequestMap.put("openid", tencentPayInfo.getOpenid());
        mMrRequestMap.put("openkey", tencentPayInfo.getOpenKey());
        mMrRequestMap.put("pay_token", tencentPayInfo.getPayToken());
        mMrRequestMap.put("pf", tencentPayInfo.getPf());
        mMrRequestMap.put("pfkey", tencentPayInfo.getPfkey());
        // amt is turned into a string so every value in the map is text.
        mMrRequestMap.put("amt", String.valueOf(tencentPayInfo.getAmt()));
        mMrRequestMap.put("login_type", tencentPayInfo.getLoginType());
        return mMrRequestMap;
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
