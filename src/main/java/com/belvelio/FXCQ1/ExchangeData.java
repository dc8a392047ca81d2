package com.belvelio.FXCQ1;

/**
 * 与js交互的数据，Gson序列化为 {"result":..., "data":...}
 */
public class ExchangeData {
    // "success" 或 "fail"
    public String result;
    /**
     * Any value Gson can serialize; its shape is set by each call.
     */
    public Object data;
}
