/*
 * Extends ThirdPayInfo with the channel credentials and an amount, so one object carries both the
 * server order number (cno) and the values the channel payment needs. The inherited cno is set
 * separately from these fields, and nothing here checks that they agree with TencentLoginInfo.
 */
package com.callaren.common.entity.pojo;

public class TencentPayInfo extends ThirdPayInfo {
    /**
     * Defaults to 0 if never set.
     */
    private int amt;
    private String openid;
    private String openKey;
    private String payToken;
    private String pf;
    private String pfkey;
    private String loginType;

    public int getAmt() {
        return amt;
    }

    public void setAmt(int amt) {
        this.amt = amt;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOpenKey() {
        return openKey;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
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

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
