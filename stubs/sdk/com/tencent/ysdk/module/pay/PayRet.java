/*
 * Stand-in (stubs/sdk) for YSDK's recharge result: ret 0 and payState 0 is paid.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int payState;
    public int flag;
}
