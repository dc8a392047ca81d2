/*
 * Base for channel pay info; holds only the order number, which is null until set.
 */
package com.callaren.common.entity.pojo;

/**
 * 第三方支付信息，cno 为服务端下单返回的订单号
 */
public class ThirdPayInfo {
    private String cno;

    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }
}
