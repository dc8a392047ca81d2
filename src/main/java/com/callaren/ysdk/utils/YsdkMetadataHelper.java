/*
 * Reports whether YSDK's token login is switched off: true only for the meta-data value "1". Any
 * other value, null included, gives false.
 */
package com.callaren.ysdk.utils;

import android.content.Context;

import com.callaren.sdk.utils.MetadataHelper;

public class YsdkMetadataHelper {

    /**
     * meta-data CLOSE_YSDK_TOKEN_LOGIN 为 "1" 时关闭YSDK的自动登录
     */
    public static boolean isCloseYsdkTokenLogin(Context context) {
        return "1".equals(MetadataHelper.getCloseYsdkTokenLogin(context));
    }
}
