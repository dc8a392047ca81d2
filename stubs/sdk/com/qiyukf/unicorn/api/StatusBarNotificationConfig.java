/*
 * Stand-in (stubs/sdk) for Qiyu's status-bar notification settings; the app keeps the defaults.
 */
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
