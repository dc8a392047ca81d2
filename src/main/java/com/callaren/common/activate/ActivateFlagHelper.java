/*
 * Decides whether the device still needs activation by comparing a stored flag with the expected
 * key from ApiEndpoints. If the two differ, it sends an activation request through
 * MrActivateModel. Nothing in the class writes the flag, so repeated calls keep sending requests
 * until the matching value is stored.
 */
package com.callaren.common.activate;

import android.content.Context;

import com.callaren.common.endpoints.ApiEndpoints;
import com.callaren.common.entity.request.ActivateRequest;
import com.callaren.sdk.model.activate.MrActivateModel;
import com.callaren.sdk.utils.MrActivateFlagUtil;
import com.callaren.sdk.utils.MrLogger;

/**
 * 激活标识帮助类
 */
public class ActivateFlagHelper {

    /**
     * 判断是否激活，未激活会触发激活请求
     */
    public static void activate(Context context) {
        MrLogger.d("ActivateFlagHelper activate() is called");
        // 判断激活标记是否有效
        if (!isActivated(context)) {
            MrLogger.d("The device is not activated");
            // Only reached when the stored flag is missing or different; the model runs the
            // request through executeTask.
            new MrActivateModel(context, new ActivateRequest(context)).executeTask();
        } else {
            MrLogger.d("The device was already activated");
        }
    }

    /**
     * 判断保存的激活标识与预期的激活标识是否相等
     */
    private static boolean isActivated( Context context) {
        String activateFlagKey = ApiEndpoints.activateFlagKey;
        // 读取激活标识
        String activateFlag = MrActivateFlagUtil.getFlag(context);
        // 判断是否相等
        return activateFlagKey.equals(activateFlag);
    }

}
