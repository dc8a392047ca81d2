package com.callaren.sdk.model.account2;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import org.json.JSONObject;

/**
 * 累计充值
 */
public class TotalPayViewModel extends MrViewModel {
    protected Activity activity;

    public TotalPayViewModel(Activity activity, MrBasePresent mr2Present, RequestData requestData) {
        super(mr2Present, requestData);
        this.activity = activity;
    }

    @Override
    protected void handleResponse(String value) {
        String totalPay = "";
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject data = new JSONObject(value)
                        .optJSONObject("data");
                int pay = data.optInt("totalpay");
                totalPay = String.valueOf(pay);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        FloatingWindowManager.showCustomerService(activity, totalPay);
    }

    @Override
    public void onOpFail(MrError error) {

    }

    @Override
    public void onOpSuccess(ResponseData data) {

    }
}
