/*
 * Stand-in (stubs/sdk) for Qiyu's init options.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
