/*
 * Stand-in (stubs/sdk) for YSDK's billing listener: told of each recharge result.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
