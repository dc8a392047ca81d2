/*
 * Reads the stored activation flag and, unless it equals the expected constant, builds an
 * activation request and runs the activation task; when the flag matches it only logs.
 */
package com.callaren.sdk.handler;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.request.RequestActivate;
import com.callaren.sdk.model.activate.MrActivateModel;
import com.callaren.sdk.utils.MrActivateFlagUtil;
import com.callaren.sdk.utils.MrLogger;

public class DeviceActivateHelper {
    public static void activate(Context context){
        MrLogger.d("ActivateFlagHelper activate() is called");
        if (isDeviceActivated(context)) {
            MrLogger.d("The device was already activated");
        } else {
            MrLogger.d("The device is not activated");
            new MrActivateModel(context, new RequestActivate(context)).executeTask();
        }
    }

    private static boolean isDeviceActivated(Context context){
        // The constant is the receiver of equals, so a missing (null) stored flag counts as not
        // activated instead of throwing.
        return MrConstants.ACTIVATE_FLAG.equals(MrActivateFlagUtil.getFlag(context));
    }
}
