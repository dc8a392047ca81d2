/*
 * Stand-in (stubs/sdk) for YSDK's wake-up result; the stand-in never wakes the app from another one.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
