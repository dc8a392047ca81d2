/*
 * Stand-in (stubs/sdk) for YSDK's platform enum: the sign-in platforms the app offers.
 * Written from its callers in com.callaren.ysdk; sends nothing anywhere.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2), Guest(3);

    private final int val;

    ePlatform(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }
}
