/*
 * Stand-in (stubs/sdk) for Qiyu's user info: the user id and a JSON array of profile items.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
