package com.velbenor.app.velbenor.bean;

public class PayDataBean {
    private WechatPayBean weChatData;
    private String aliPayData;

    public WechatPayBean getWeChatData() {
        return weChatData;
    }

    public String getAliPayData() {
        return aliPayData;
    }
}
