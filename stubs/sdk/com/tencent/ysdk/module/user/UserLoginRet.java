/*
 * Stand-in (stubs/sdk) for YSDK's sign-in result: ret/flag 0 is a signed-in user of the given platform.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret;
    public int flag;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    private String payToken;
    private String accessToken;

    public String getPayToken() {
        return payToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** 由 YSDKApi 填入本次登录的令牌 */
    public void setTokens(String payToken, String accessToken) {
        this.payToken = payToken;
        this.accessToken = accessToken;
    }
}
