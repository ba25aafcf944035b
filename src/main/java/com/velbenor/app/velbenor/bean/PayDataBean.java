/*
 * Read-only pairing of a WechatPayBean object, the aliPayData string and an integer order id; no
 * field has a setter.
 */
package com.velbenor.app.velbenor.bean;

public class PayDataBean {
    private WechatPayBean weChatData;
    private String aliPayData;
    private int orderId;

    public WechatPayBean getWeChatData() {
        return weChatData;
    }

    public String getAliPayData() {
        return aliPayData;
    }

    public int getOrderId() {
        return orderId;
    }
}
