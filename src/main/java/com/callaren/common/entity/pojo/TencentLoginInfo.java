/*
 * Holds the channel login credentials that thirdLogin wraps in a LoginRequest for the server. The
 * fields start null and are only set through the setters, with no validation here.
 */
package com.callaren.common.entity.pojo;

public class TencentLoginInfo {
    private String loginType;
    private String openId;
    /**
     * Spelled openkey here but openKey in TencentPayInfo, and each accessor follows its own
     * field's spelling.
     */
    private String openkey;
    private String payToken;
    private String pf;
    private String pfkey;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenkey() {
        return openkey;
    }

    public void setOpenkey(String openkey) {
        this.openkey = openkey;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPfkey() {
        return pfkey;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    }
}
