/*
 * Throttles calls using one static timestamp shared by every caller in the process.
 */
package com.callaren.common.utils;

public class ThrottleUtil {

    private static long lastCallTime = 0;

    /**
     * 判断当前调用是否在指定间隔时间（毫秒）之内
     * @param timeLimit 时间间隔限制（毫秒）
     * @return true 表示在指定间隔时间之内，false 表示可以执行操作
     */
    public static boolean checkInterval(long timeLimit) {
        long currentTime = System.currentTimeMillis();
        boolean isWithinInterval = (currentTime - lastCallTime) < timeLimit;
        // The timestamp is updated on every call, including throttled ones. With timeLimit 500,
        // calls at t, t+400 and t+800 return false, true, true, because each gap is measured from
        // the previous call.
        lastCallTime = currentTime;
        return isWithinInterval;
    }
}
